/*
 * Lazily creates one holder around the application context. Each getCommonUserProxy call asks the
 * Application again, so the proxy itself is not cached here.
 */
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
        if (instance == null) {
            // Only the application context is kept, whichever context the first caller passes.
            instance = new DefaultCommonUserProxy(context.getApplicationContext());
        }
        return instance;
    }

    public CommonUserProxy<?> getCommonUserProxy() {
        // The Application must implement CommunicatorInterface, or this cast throws
        // ClassCastException.
        return ((CommunicatorInterface) applicationContext).getShoppingCenterProxy().getCommonUserProxyInterface();
    }
}
