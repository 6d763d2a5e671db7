package com.bratanor.intranet.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of intranet_profile_card_layout: the user's name and store name. */
public class IntranetProfileCardLayoutBinding extends UserProfileBinding {

    public IntranetProfileCardLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
        invalidateAll();
    }
}
