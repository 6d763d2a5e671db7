/*
 * Sends the store screens' GET requests as ModelParserRequests parsed into the given model class,
 * and sends feedback as a POST string request. Each request is posted to the shared
 * BratanorDataLoader, and its result reaches the caller only through the listeners passed in. URLs
 * are built by DefaultBratanorURL from a path and query pairs. Both singletons are fetched lazily
 * with the application context, so they never receive an activity.
 */
package com.bratanor.hyperinutils.helpers

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.bratanor_network.api.request.ModelParserRequest
import com.bratanor.hyperinutils.data.DefaultBratanorURL
import com.bratanor.hyperinutils.models.Coupons
import com.bratanor.hyperinutils.models.Offer
import com.bratanor.hyperinutils.models.Offers
import com.bratanor.hyperinutils.models.Store
import com.bratanor.hyperinutils.models.Stores

/**
 * The store, offer, coupon, lunch and feedback requests of the store screens.
 */
class OffersWebservice(private val context: Context) {

    private val bratanorUrl by lazy { DefaultBratanorURL.getInstance(context.applicationContext) }
    private val dataLoader by lazy { BratanorDataLoader.getInstance(context.applicationContext) }

    /**
     * The success listener receives the response already parsed as T; failures go to
     * errorListener.
     */
    private fun <T> get(
        path: String,
        params: List<Pair<String, String>>,
        type: Class<T>,
        successListener: (T) -> Unit,
        errorListener: Response.ErrorListener
    ) {
        val request = ModelParserRequest.Builder(type)
            .url(bratanorUrl.url(path, params)).method(Request.Method.GET)
            .listener { successListener(it) }
            .errorListener(errorListener)
            .build()
        dataLoader.post(request)
    }

    fun getStores(successListener: (Stores) -> Unit, errorListener: Response.ErrorListener) =
        get("stores", emptyList(), Stores::class.java, successListener, errorListener)

    fun getStore(id: Int, successListener: (Store) -> Unit, errorListener: Response.ErrorListener) =
        get("store", listOf("id" to id.toString()), Store::class.java, successListener, errorListener)

    fun getLunchStores(successListener: (Stores) -> Unit, errorListener: Response.ErrorListener) =
        get("lunch", emptyList(), Stores::class.java, successListener, errorListener)

    /**
     * A null storeId sends no storeId parameter; storeId 12 sends ("storeId", "12").
     */
    fun getOffers(storeId: Int?, successListener: (Offers) -> Unit, errorListener: Response.ErrorListener) =
        get("offers", listOfNotNull(storeId?.let { "storeId" to it.toString() }), Offers::class.java, successListener, errorListener)

    fun getOffer(id: Int, successListener: (Offer) -> Unit, errorListener: Response.ErrorListener) =
        get("offer", listOf("id" to id.toString()), Offer::class.java, successListener, errorListener)

    fun getCoupons(storeId: Int?, successListener: (Coupons) -> Unit, errorListener: Response.ErrorListener) =
        get("coupons", listOfNotNull(storeId?.let { "storeId" to it.toString() }), Coupons::class.java, successListener, errorListener)

    // The answer to a sent feedback is handed on unparsed, as its text, so this is a StringRequest with a JSON body.
    fun sendFeedback(body: String, successListener: Response.Listener<Any?>, errorListener: Response.ErrorListener) {
        // The success listener gets the response text unparsed.
        val request = object : StringRequest(Request.Method.POST, bratanorUrl.url("feedback"),
            Response.Listener<String> { successListener.onResponse(it) }, errorListener) {
            // Overriding the body sends the JSON string as UTF-8 bytes instead of form parameters,
            // and the content type below matches it.
            override fun getBody(): ByteArray = body.toByteArray(Charsets.UTF_8)
            override fun getBodyContentType() = "application/json; charset=utf-8"
        }
        dataLoader.post(request)
    }
}
