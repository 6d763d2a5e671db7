/*
 * Supplies the shared parts of the shopping-centre proxy: map info, main screen, coupon check,
 * third footer button and push registration. Subclasses supply the user proxy, login state, first
 * two footer builders and extra push parameters, and set the map and menu components in
 * initializeComponents. The current centre is the activity's stored one, or else the webservice's
 * data. It decides whether coupons and the mobile-benefits screen are offered.
 */
package com.bratanor.app.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.android.volley.Request
import com.bratanor.app.R
import com.bratanor.app.activity.MainView
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.activity.OffersView
import com.bratanor.hyperinutils.communicator.MapProxyInterface
import com.bratanor.hyperinutils.communicator.MenuProxyInterface
import com.bratanor.hyperinutils.data.DefaultBratanorURL
import com.bratanor.hyperinutils.data.ShoppingCenterWebservice
import com.bratanor.hyperinutils.fragment.FooterButtonFragment
import com.bratanor.hyperinutils.interfaces.ShoppingCenterProxyInterface
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.user.CommonUserProxy
import com.google.gson.Gson

/**
 * Base of the app's shopping-centre proxy. The components are created by initializeComponents,
 * which runs as soon as the proxy is constructed.
 */
abstract class DefaultShoppingCenterProxy(context: Context) : ShoppingCenterProxyInterface {

    /**
     * Declared above init, so it is already assigned when initializeComponents runs.
     */
    val context: Context = context

    /**
     * Set by initializeComponents; getMapInfo throws if it was left unset.
     */
    lateinit var mapProxyInterface: MapProxyInterface

    lateinit var menuProxyInterface: MenuProxyInterface

    override fun getMapInfo(): Pair<String, Class<out Activity>> = mapProxyInterface.mapInfo

    /** The centre the app shows now, read anew on every access. */
    val shoppingCenter: ShoppingCenter?
        get() = DefaultBratanorActivity.mShoppingCenter
            ?: ShoppingCenterWebservice(context).currentShoppingCenterData

    /**
     * This runs during base construction, before any subclass property initializer, so
     * initializeComponents must not rely on the subclass's own initialized fields.
     */
    init {
        initializeComponents()
    }

    abstract fun initializeComponents()

    abstract override fun getCommonUserProxyInterface(): CommonUserProxy<*>

    override fun getMainClass(): Class<out Activity> = MainView::class.java

    /**
     * A missing centre counts as coupons off, because null == true is false.
     */
    override fun isCouponsEnabled(): Boolean = shoppingCenter?.isCouponsEnabled == true

    /** The store's mobile benefits are its offers and coupons, shown only where the centre has coupons. */
    override fun getMobileBenefitsIntent(activity: Activity, extras: Bundle): Intent? =
        if (isCouponsEnabled()) Intent(activity, OffersView::class.java).putExtras(extras) else null

    abstract fun isLoggedIn(): Boolean

    /**
     * Receives the map already holding token and platform and returns the map that is sent, so a
     * subclass can add or replace entries.
     */
    abstract fun addParamsToRegistrationToServer(params: MutableMap<String, String>): MutableMap<String, String>

    abstract fun getFirstFooterBuilder(): FooterButtonFragment.Builder

    abstract fun getSecondFooterBuilder(): FooterButtonFragment.Builder

    open fun getThirdFooterBuilder(): FooterButtonFragment.Builder {
        return FooterButtonFragment.Builder()
            .footerImageId(R.drawable.ic_offers)
            .destinationClass(OffersView::class.java)
    }

    /**
     * False for a missing centre; true only when the centre has opening hours enabled.
     */
    fun shouldModifyThirdFooterButton(center: ShoppingCenter?): Boolean {
        return center != null && center.isOpeningHoursEnabled
    }

    /**
     * Registers the device's push token with the backend, with the parameters the proxy adds.
     */
    fun registerForPush(token: String) {
        // For token "abc" and no added entries, the body is {"token":"abc","platform":"android"}.
        val params = addParamsToRegistrationToServer(mutableMapOf("token" to token, "platform" to "android"))
        // The answer is read as plain text and only logged; a failure is only printed.
        BratanorDataLoader.Builder<String>(
            BratanorDataLoader.getInstance(context),
            Request.Method.POST,
            DefaultBratanorURL.getInstance(context).url("push/register"),
            body = Gson().toJson(params)
        )
            .response(String::class.java) { Log.d("App", "Registered for push") }
            .errorListener { it.printStackTrace() }
            .request()
    }
}
