package com.bratanor.hyperinutils.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.hyperinutils.models.ShoppingCenter;
import com.bratanor.user.CommonUserProxy;

import kotlin.Pair;

/**
 * What the shared screens ask of the app's shopping-centre proxy.
 */
public interface ShoppingCenterProxyInterface {
    Class<? extends DefaultBratanorActivity> getLoginActivity();

    boolean isIntranetFeatureEnabled(ShoppingCenter center);

    boolean isCouponsEnabled();

    /** The screen of a store's mobile benefits, or null when the centre has none. */
    @Nullable
    Intent getMobileBenefitsIntent(Activity activity, Bundle extras);

    /** The map screen's title and activity. */
    Pair<String, Class<? extends Activity>> getMapInfo();

    CommonUserProxy<?> getCommonUserProxyInterface();

    /** The app's home screen. */
    Class<? extends Activity> getMainClass();
}
