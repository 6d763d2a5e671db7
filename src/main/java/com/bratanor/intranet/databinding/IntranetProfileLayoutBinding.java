/*
 * Binds the full profile layout: the base class fills the name and store name, and this class adds
 * the e-mail address and phone number.
 */
package com.bratanor.intranet.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.bratanor.intranet.R;
import com.bratanor.user.model.User;

/** Binding of intranet_profile_layout: the user's name, store, e-mail address and phone number. */
public class IntranetProfileLayoutBinding extends UserProfileBinding {
    public final TextView emailAddress;
    public final TextView phoneNumber;

    public IntranetProfileLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Assigned after the base constructor returns and before the first bind, which needs both
        // fields.
        emailAddress = root.findViewById(R.id.email_address);
        phoneNumber = root.findViewById(R.id.phone_number);
        // The root tag and invalidateAll come last, so the pending first bind runs with every
        // field assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindUser(User user) {
        // Fills name and store first; a null user then clears the two extra fields as well.
        super.bindUser(user);
        emailAddress.setText(user != null ? user.getEmailAddress() : null);
        phoneNumber.setText(user != null ? user.getPhoneNumber() : null);
    }
}
