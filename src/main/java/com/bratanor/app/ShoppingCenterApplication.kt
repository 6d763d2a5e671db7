/*
 * Creates the shopping-centre proxy when the process starts and exposes it to library code through
 * CommunicatorInterface. It also listens for push tokens broadcast under the Firebase messaging
 * action and registers each one with the backend through that proxy.
 */
package com.bratanor.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface

class ShoppingCenterApplication : Application(), CommunicatorInterface {

    /**
     * Looked up anew on each read, with this application as the context.
     */
    override val shoppingCenterProxy: ShoppingCenterProxyInterface?
        get() = ShoppingCenterProxy.getInstance(this)

    /** Registers each new push token with the backend. */
    private val newTokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a token extra is ignored.
            intent.getStringExtra("token")?.let { ShoppingCenterProxy.getInstance(context).registerForPush(it) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Creating the proxy here sets up the intranet, login, map and menu components at start.
        ShoppingCenterProxy.getInstance(this)
        val filter = IntentFilter("com.google.firebase.messaging.NEW_TOKEN")
        if (Build.VERSION.SDK_INT >= 33) {
            // The flag argument exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
            // other apps out.
            registerReceiver(newTokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(newTokenReceiver, filter)
        }
    }
}
