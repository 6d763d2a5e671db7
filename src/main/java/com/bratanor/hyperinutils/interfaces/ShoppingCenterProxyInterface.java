package com.bratanor.hyperinutils.interfaces;

import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.hyperinutils.models.ShoppingCenter;

public interface ShoppingCenterProxyInterface {
    Class<? extends DefaultBratanorActivity> getLoginActivity();

    boolean isIntranetFeatureEnabled(ShoppingCenter center);
}
