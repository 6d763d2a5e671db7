package com.bratanor.user;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bratanor.hyperinutils.interfaces.CommunicatorInterface;

/**
 * Hands out the app's user proxy, which the Application's shopping-centre proxy owns.
 */
public class DefaultCommonUserProxy {

    @SuppressLint("StaticFieldLeak")
    private static DefaultCommonUserProxy instance;

    private final Context applicationContext;

    private DefaultCommonUserProxy(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static DefaultCommonUserProxy getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A new application (as in tests) gets a new instance rather than the old one's proxy.
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new DefaultCommonUserProxy(applicationContext);
        }
        return instance;
    }

    public CommonUserProxy<?> getCommonUserProxy() {
        return ((CommunicatorInterface) applicationContext).getShoppingCenterProxy().getCommonUserProxyInterface();
    }
}
