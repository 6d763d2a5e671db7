/*
 * Lets data binding find the binding class for a layout id, the layout id for a root view's tag,
 * and the name for a binding variable id. Only the two intranet profile layouts are mapped, each
 * with a single root view.
 */
package com.bratanor.intranet;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.bratanor.intranet.databinding.IntranetProfileCardLayoutBinding;
import com.bratanor.intranet.databinding.IntranetProfileLayoutBinding;

/** Maps the intranet's bound layouts to their binding classes, as the data-binding compiler would. */
public class IntranetDataBinderMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.intranet_profile_card_layout) {
            return new IntranetProfileCardLayoutBinding(component, view);
        }
        if (layoutId == R.layout.intranet_profile_layout) {
            return new IntranetProfileLayoutBinding(component, view);
        }
        // Any other layout id gets null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has several root views, so this lookup is always null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags have the form "layout/<layout name>_0"; e.g. "layout/intranet_profile_layout_0"
        // gives R.layout.intranet_profile_layout.
        if ("layout/intranet_profile_card_layout_0".equals(tag)) {
            return R.layout.intranet_profile_card_layout;
        }
        if ("layout/intranet_profile_layout_0".equals(tag)) {
            return R.layout.intranet_profile_layout;
        }
        // 0 stands for an unknown tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // e.g. 1 gives "viewModel" and 0 gives "_all"; any other id gives null.
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }
}
