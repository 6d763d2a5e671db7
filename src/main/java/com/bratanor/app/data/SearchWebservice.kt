/*
 * Posts a search body as JSON to the search URL and passes the parsed SearchResults, or the Volley
 * error, to the caller's listeners.
 */
package com.bratanor.app.data

import android.content.Context

import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.app.data.models.SearchResults
import com.bratanor.bratanor_network.api.BratanorDataLoader

class SearchWebservice(private val context: Context) {
    /**
     * Both lookups wait until the first search and use the application context rather than the one
     * passed in.
     */
    private val bratanorUrl = lazy { BratanorURL.getInstance(context.applicationContext) }
    private val bratanorDataLoader = lazy { BratanorDataLoader.getInstance(context.applicationContext) }

    fun getSearchData(
        body: String,
        successListener: (SearchResults) -> Unit,
        errorListener: Response.ErrorListener
    ) {
        val url = bratanorUrl.value.search()

        // A new request is built on each call; the body is sent as given and the reply is parsed
        // as SearchResults.
        BratanorDataLoader.Builder<SearchResults>(
            bratanorDataLoader.value,
            Request.Method.POST,
            url,
            serializationType = BratanorDataLoader.Builder.SerializationType.JSON,
            body = body,
            cancelPrevious = true
        )
            .response(SearchResults::class.java) { successListener(it) }
            .errorListener { errorListener.onErrorResponse(it) }
            .request()
    }
}
