/*
 * Requests the news count and the offers count as GET calls through the shared data loader. Each
 * answer is parsed into its model and passed to the given success listener, and each failure to
 * the given error listener.
 */
package com.bratanor.app.data

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.app.data.models.NewsAndOffersCount
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.data.DefaultBratanorURL

class NewsAndOffersCountWebservice(context: Context) {
    private val bratanorUrl = DefaultBratanorURL.getInstance(context.applicationContext)
    private val bratanorDataLoader = BratanorDataLoader.getInstance(context.applicationContext)

    fun getNewsCount(successListener: (NewsAndOffersCount.NewsCount) -> Unit, errorListener: Response.ErrorListener) {
        get("news/count", NewsAndOffersCount.NewsCount::class.java, successListener, errorListener)
    }

    fun getOffersCount(successListener: (NewsAndOffersCount.OffersCount) -> Unit, errorListener: Response.ErrorListener) {
        get("offers/count", NewsAndOffersCount.OffersCount::class.java, successListener, errorListener)
    }

    /**
     * Each call builds and queues a fresh request; the path, such as "news/count", is turned into
     * the full address by DefaultBratanorURL.url.
     */
    private fun <T> get(path: String, type: Class<T>, successListener: (T) -> Unit, errorListener: Response.ErrorListener) {
        BratanorDataLoader.Builder<T>(bratanorDataLoader, Request.Method.GET, bratanorUrl.url(path))
            .response(type) { successListener(it) }
            .errorListener { errorListener.onErrorResponse(it) }
            .request()
    }
}
