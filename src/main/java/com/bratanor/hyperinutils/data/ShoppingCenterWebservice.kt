package com.bratanor.hyperinutils.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.models.Lifts
import com.bratanor.hyperinutils.models.MobileImages
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.google.gson.Gson

/**
 * Loads the shopping-centre data, its lifts and the mobile images from the backend. The last centre data
 * received is kept, so it is still at hand when a later request fails.
 */
class ShoppingCenterWebservice(context: Context) {
    private val applicationContext = context.applicationContext
    private val preferences = applicationContext.getSharedPreferences("shopping_center", Context.MODE_PRIVATE)

    /** The centre data last received, or a centre without features before the first answer. */
    val currentShoppingCenterData: ShoppingCenter
        get() = preferences.getString(KEY_DATA, null)
            ?.let { Gson().fromJson(it, ShoppingCenter::class.java) }
            ?: ShoppingCenter()

    fun getShoppingCenterData(successListener: (ShoppingCenter) -> Unit, errorListener: Response.ErrorListener) =
        load(applicationContext, "shoppingcenter", ShoppingCenter::class.java, {
            preferences.edit().putString(KEY_DATA, Gson().toJson(it)).apply()
            successListener(it)
        }, errorListener)

    fun getMobileImages(successListener: (MobileImages) -> Unit, errorListener: Response.ErrorListener) =
        load(applicationContext, "mobileimages", MobileImages::class.java, successListener, errorListener)

    fun getLifts(successListener: (Lifts) -> Unit, errorListener: Response.ErrorListener) =
        load(applicationContext, "lifts", Lifts::class.java, successListener, errorListener)

    private companion object {
        const val KEY_DATA = "data"
    }
}

/** GETs the backend's [path] and hands on its answer parsed as [type]; the webservices of this package share it. */
internal fun <T> load(context: Context, path: String, type: Class<T>, successListener: (T) -> Unit, errorListener: Response.ErrorListener) {
    BratanorDataLoader.Builder<T>(
        BratanorDataLoader.getInstance(context),
        Request.Method.GET,
        DefaultBratanorURL.getInstance(context).url(path)
    )
        .response(type, successListener)
        .errorListener(errorListener)
        .request()
}
