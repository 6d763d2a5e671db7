package com.bratanor.intranet.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.bratanor.intranet.R;
import com.bratanor.user.model.User;

/** Binding of intranet_profile_card_layout: the user's name and store name. */
public class IntranetProfileCardLayoutBinding extends UserProfileBinding {
    public final TextView name;
    public final TextView storeName;

    public IntranetProfileCardLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        name = root.findViewById(R.id.name);
        storeName = root.findViewById(R.id.store_name);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindUser(User user) {
        name.setText(user != null ? fullName(user) : null);
        storeName.setText(user != null ? user.getStoreName() : null);
    }
}
