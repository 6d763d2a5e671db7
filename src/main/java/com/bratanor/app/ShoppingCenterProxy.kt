/*
 * Supplies the app's proxy: one shared instance that wires an intranet proxy, a common login
 * proxy, a VisioWeb map component and an intranet-aware menu into DefaultShoppingCenterProxy. The
 * login activity, registration parameters, intranet feature checks and logged-in state are all
 * delegated to the two proxies created in initializeComponents. The footer builders choose the
 * icon and target screen of three footer buttons. The third button falls back to the base class
 * when its condition fails.
 */
package com.bratanor.app

import android.content.Context

import com.bratanor.app.data.DefaultShoppingCenterProxy
import com.bratanor.app.visiowebmap.VisioWebMapComponent
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.activity.EventsView
import com.bratanor.hyperinutils.activity.OpeningHoursView
import com.bratanor.hyperinutils.communicator.DefaultMenuComponent
import com.bratanor.hyperinutils.fragment.FooterButtonFragment
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.intranet.IntranetProxy
import com.bratanor.intranet.menu.DefaultIntranetOnlyMenuComponent
import com.bratanor.login.CommonLoginProxy

class ShoppingCenterProxy private constructor(context: Context) :
    DefaultShoppingCenterProxy(context) {

    /**
     * Assigned only in initializeComponents, like commonLoginProxy below; reading either field
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var intranetProxy: IntranetProxy

    private lateinit var commonLoginProxy: CommonLoginProxy

    override fun getLoginActivity(): Class<out DefaultBratanorActivity> {
        return commonLoginProxy.loginActivity
    }

    override fun addParamsToRegistrationToServer(params: MutableMap<String, String>): MutableMap<String, String> {
        return intranetProxy.addParamsToRegistrationToServer(params)
    }

    override fun getFirstFooterBuilder(): FooterButtonFragment.Builder {
        return FooterButtonFragment.Builder()
            .footerImageId(R.drawable.ic_news_et_events)
            .destinationClass(EventsView::class.java)
    }

    /**
     * The target screen is the second element of the inherited mapInfo pair.
     */
    override fun getSecondFooterBuilder(): FooterButtonFragment.Builder {
        return FooterButtonFragment.Builder()
            .footerImageId(R.drawable.ic_map)
            .destinationClass(mapInfo.second)
    }

    override fun getThirdFooterBuilder(): FooterButtonFragment.Builder {
        // When shouldModifyThirdFooterButton rejects the current center, the base class's third
        // button is kept unchanged.
        return if (shouldModifyThirdFooterButton(shoppingCenter)) {
            FooterButtonFragment.Builder()
                .footerImageId(R.drawable.ic_opening_hours)
                .destinationClass(OpeningHoursView::class.java)
        } else {
            super.getThirdFooterBuilder()
        }
    }

    override fun isIntranetFeatureEnabled(shoppingCenter: ShoppingCenter?): Boolean {
        return intranetProxy.isIntranetFeatureEnabled(shoppingCenter)
    }

    override fun isLoggedIn(): Boolean {
        return intranetProxy.isLoggedIn
    }

    override fun initializeComponents() {
        // Both proxies are created before the menu below, which binds intranetProxy::isLoggedIn
        // and reads the login activity. mapProxyInterface is set before it is handed to
        // getOrderedMenuItemCreators.
        intranetProxy = IntranetProxy.getInstancefromShoppingCenterProxy(context, this)
        commonLoginProxy = CommonLoginProxy.getInstancefromShoppingCenterProxy(context, this)
        mapProxyInterface = VisioWebMapComponent(context)
        menuProxyInterface = DefaultIntranetOnlyMenuComponent(
            DefaultMenuComponent(
                context, DefaultMenuComponent.getOrderedMenuItemCreators(mapProxyInterface)
            ), context, intranetProxy::isLoggedIn, {
                // Asks the login proxy each time it is called, so the login items open its
                // login activity.
                commonLoginProxy.loginActivity
            }
        )
    }

    override fun getCommonUserProxyInterface(): IntranetProxy {
        return intranetProxy
    }

    companion object {
        private var instance: ShoppingCenterProxy? = null

        @JvmStatic
        fun getInstance(context: Context): ShoppingCenterProxy {
            return instance
                ?: ShoppingCenterProxy(context).also { instance = it }
        }
    }
}
