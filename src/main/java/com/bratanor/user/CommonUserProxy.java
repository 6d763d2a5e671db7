/*
 * An abstract bridge between the user screens and the app: the app supplies the subclass, and this
 * class keeps only the shopping-centre proxy that getMainClass delegates to. The failure handlers
 * each take the activity on which the failure was met.
 */
package com.bratanor.user;

import android.app.Activity;
import android.content.Context;

import com.bratanor.hyperinutils.activity.DefaultBratanorActivity;
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface;
import com.bratanor.hyperinutils.models.ShoppingCenter;
import com.bratanor.user.interfaces.CommonUserInterface;

/**
 * What the user screens ask of the app's user component: login state, the features the centre
 * enables, and how account failures are handled.
 */
public abstract class CommonUserProxy<T> {

    private ShoppingCenterProxyInterface shoppingCenterProxy;

    public ShoppingCenterProxyInterface getShoppingCenterProxy() {
        return shoppingCenterProxy;
    }

    public void setShoppingCenterProxy(ShoppingCenterProxyInterface shoppingCenterProxy) {
        this.shoppingCenterProxy = shoppingCenterProxy;
    }

    /** The screen that home navigation returns to. */
    public Class<? extends Activity> getMainClass() {
        // Requires setShoppingCenterProxy to have run first; before that there is no proxy to ask.
        return shoppingCenterProxy.getMainClass();
    }

    public abstract void registerToken(Context context);

    public abstract Class<? extends DefaultBratanorActivity> getLoginIntroActivity();

    /**
     * IntraHelper calls this after a logout, with the HTTP status as requestCode and a null
     * userType.
     */
    public abstract void activityTransition(Activity activity, Integer requestCode, CommonUserInterface.UserType userType);

    /**
     * These three handlers match the 401, 404 and 403 cases that IntraHelper.logout tells apart.
     */
    public abstract void handleExpiredUserFailure(Activity activity);

    public abstract void handleDeletedUserFailure(Activity activity);

    public abstract void handleNotAPersonnelUserFailure(Activity activity);

    public abstract boolean isIntranetFeatureEnabled(ShoppingCenter center);

    public abstract boolean isLoggedIn();

    public abstract boolean isCommunityFeatureEnabled(ShoppingCenter center);
}
