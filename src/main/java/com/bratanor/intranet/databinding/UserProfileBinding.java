/*
 * Binds a layout's views to the intranet user that a view model provides. setViewModel registers
 * the view model's intranetUser LiveData as observed field 0 and marks the binding dirty. A change
 * in that LiveData reaches onFieldChange, which marks it dirty again. executeBindings clears the
 * flags and calls bindUser with the current user, which subclasses extend. The dirty flags are
 * guarded by the binding's own lock.
 */
package com.bratanor.intranet.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.bratanor.intranet.BR;
import com.bratanor.intranet.R;
import com.bratanor.intranet.viewmodels.IntranetUserProfileViewModel;
import com.bratanor.user.model.User;

/**
 * What the data-binding compiler writes for a layout with the variable viewModel whose
 * intranetUser fills the views: the user is observed and the views rebound when it changes.
 * Both profile layouts show the user's name and store name.
 */
public abstract class UserProfileBinding extends ViewDataBinding {
    public final TextView name;
    public final TextView storeName;
    private IntranetUserProfileViewModel mViewModel;
    /**
     * Starts with every bit set, so hasPendingBindings is true before the first bind.
     */
    private long mDirtyFlags = -1;

    UserProfileBinding(DataBindingComponent component, View root) {
        // 1 is the number of observed fields; only local field 0, the user LiveData, exists.
        super(component, root, 1);
        name = root.findViewById(R.id.name);
        storeName = root.findViewById(R.id.store_name);
    }

    /** Shows the user, or clears the views when there is none. */
    protected void bindUser(User user) {
        name.setText(user != null ? fullName(user) : null);
        storeName.setText(user != null ? user.getStoreName() : null);
    }

    public IntranetUserProfileViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(IntranetUserProfileViewModel viewModel) {
        // Replaces the LiveData observed in slot 0; a null view model stops observing.
        updateLiveDataRegistration(0, viewModel != null ? viewModel.getIntranetUser() : null);
        mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks a view model or user change; executeBindings rebinds everything
            // whichever bits are set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((IntranetUserProfileViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 outright rather than OR-ing it in; any non-zero value means a bind is
            // pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; returning true makes the base class schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before binding, so a change that arrives during the bind sets them
            // again.
            mDirtyFlags = 0;
        }
        // Without a view model the user is null, and the views are cleared.
        bindUser(mViewModel != null ? mViewModel.getIntranetUser().getValue() : null);
    }

    private static String fullName(User user) {
        String first = user.getFirstName() != null ? user.getFirstName() : "";
        String last = user.getLastName() != null ? user.getLastName() : "";
        // Missing parts count as empty, and the trim drops a spare space: first "Jo" with last
        // null gives "Jo", and both null give "".
        return (first + " " + last).trim();
    }
}
