/*
 * Keeps one process-wide login proxy that supplies the login screen class and holds the
 * shopping-center proxy. Both factory methods create the instance on their first call with the
 * context they are given, and later contexts are ignored. getInstance fills the proxy from the
 * application only while it is unset, whereas getInstancefromShoppingCenterProxy always replaces
 * it.
 */
package com.bratanor.login

import android.content.Context
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface
import com.bratanor.login.activity.LoginActivity

class CommonLoginProxy(val context: Context) {


    var shoppingCenterProxy: ShoppingCenterProxyInterface? = null

    val loginActivity: Class<out DefaultBratanorActivity>
        get() = LoginActivity::class.java

    companion object{
        private var instance: CommonLoginProxy? = null

        fun getInstance(context: Context): CommonLoginProxy{
            if(instance == null){
                instance =
                    CommonLoginProxy(
                        context
                    )
            }
            // Requires the application object to implement CommunicatorInterface, otherwise the
            // cast throws.
            if(instance!!.shoppingCenterProxy == null){
                instance!!.shoppingCenterProxy = (context.applicationContext as CommunicatorInterface).shoppingCenterProxy
            }
            return instance!!
        }

        fun getInstancefromShoppingCenterProxy(context: Context, shoppingCenterProxy: ShoppingCenterProxyInterface): CommonLoginProxy{
            if(instance == null){
                instance =
                    CommonLoginProxy(
                        context
                    )
            }
            instance!!.shoppingCenterProxy = shoppingCenterProxy
            return instance!!
        }
    }
}
