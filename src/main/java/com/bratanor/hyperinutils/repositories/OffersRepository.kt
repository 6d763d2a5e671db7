/*
 * Reaches stores, offers and coupons, and sends feedback, all through one webservice that a
 * provider creates. The list methods each return a fresh MutableLiveData and fill it when the
 * success callback unwraps the wrapper object. On failure only the errorListener hears of it, and
 * that LiveData keeps no value. Single items, lunch stores and feedback pass their callbacks
 * straight through to the webservice.
 */
package com.bratanor.hyperinutils.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.Response
import com.bratanor.hyperinutils.helpers.OffersWebservice
import com.bratanor.hyperinutils.models.CouponEntity
import com.bratanor.hyperinutils.models.Offer
import com.bratanor.hyperinutils.models.Store
import com.bratanor.hyperinutils.models.Stores
import com.google.gson.JsonObject
import app.repositories.OffersWebserviceProvider

class OffersRepository(context: Context) {

    val applicationContext: Context = context.applicationContext

    /**
     * Created on the first request and reused by every later call; the cast fails if the provider
     * returns another type.
     */
    private val webservice: OffersWebservice by lazy { OffersWebserviceProvider(this).invoke() as OffersWebservice }

    fun getStores(errorListener: Response.ErrorListener): LiveData<List<Store>> {
        val data = MutableLiveData<List<Store>>()
        // Sets value rather than calling postValue, so the success callback must arrive on the
        // main thread.
        webservice.getStores({ data.value = it.stores }, errorListener)
        return data
    }

    fun getStore(id: Int, successListener: (Store) -> Unit, errorListener: Response.ErrorListener) =
        webservice.getStore(id, successListener, errorListener)

    fun getLunchStores(successListener: (Stores) -> Unit, errorListener: Response.ErrorListener) =
        webservice.getLunchStores(successListener, errorListener)

    // A null storeId asks for the offers of every store.
    fun getOffers(storeId: Int?, errorListener: Response.ErrorListener): LiveData<List<Offer>> {
        val data = MutableLiveData<List<Offer>>()
        // storeId goes to the webservice as it is; the callback keeps only the offers list from
        // the wrapper.
        webservice.getOffers(storeId, { data.value = it.offers }, errorListener)
        return data
    }

    fun getOffer(id: Int, successListener: (Offer) -> Unit, errorListener: Response.ErrorListener) =
        webservice.getOffer(id, successListener, errorListener)

    // A null storeId asks for the coupons of every store.
    fun getCoupons(storeId: Int?, errorListener: Response.ErrorListener): LiveData<List<CouponEntity>> {
        val data = MutableLiveData<List<CouponEntity>>()
        webservice.getCoupons(storeId, { data.value = it.coupons }, errorListener)
        return data
    }

    fun sendFeedback(storeId: Int, message: String, successListener: Response.Listener<Any?>, errorListener: Response.ErrorListener) {
        // Builds the request body as JSON text, e.g. storeId 12 with message "Hi" gives
        // {"storeId":12,"message":"Hi"}.
        val body = JsonObject()
        body.addProperty("storeId", storeId)
        body.addProperty("message", message)
        webservice.sendFeedback(body.toString(), successListener, errorListener)
    }
}
