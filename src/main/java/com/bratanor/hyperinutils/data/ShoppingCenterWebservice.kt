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

    fun getShoppingCenterData(successListener: (ShoppingCenter) -> Unit, errorListener: Response.ErrorListener) {
        val dataLoader = BratanorDataLoader.getInstance(applicationContext)
        BratanorDataLoader.Builder<ShoppingCenter>(
            dataLoader,
            Request.Method.GET,
            DefaultBratanorURL.getInstance(applicationContext).url("shoppingcenter")
        )
            .response(ShoppingCenter::class.java) {
                preferences.edit().putString(KEY_DATA, Gson().toJson(it)).apply()
                successListener(it)
            }
            .errorListener { errorListener.onErrorResponse(it) }
            .request()
    }

    fun getMobileImages(successListener: (MobileImages) -> Unit, errorListener: Response.ErrorListener) {
        val dataLoader = BratanorDataLoader.getInstance(applicationContext)
        BratanorDataLoader.Builder<MobileImages>(
            dataLoader,
            Request.Method.GET,
            DefaultBratanorURL.getInstance(applicationContext).url("mobileimages")
        )
            .response(MobileImages::class.java) { successListener(it) }
            .errorListener { errorListener.onErrorResponse(it) }
            .request()
    }

    fun getLifts(successListener: (Lifts) -> Unit, errorListener: Response.ErrorListener) {
        val dataLoader = BratanorDataLoader.getInstance(applicationContext)
        BratanorDataLoader.Builder<Lifts>(
            dataLoader,
            Request.Method.GET,
            DefaultBratanorURL.getInstance(applicationContext).url("lifts")
        )
            .response(Lifts::class.java) { successListener(it) }
            .errorListener { errorListener.onErrorResponse(it) }
            .request()
    }

    private companion object {
        const val KEY_DATA = "data"
    }
}
