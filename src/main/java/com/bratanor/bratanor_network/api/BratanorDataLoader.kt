/*
 * Owns one Volley request queue and builds requests for it. Builder collects the method, URL,
 * optional body and the success and error listeners. request() turns them into a
 * ModelParserRequest, tags it with its method and URL and posts it. The single loader is created
 * on the first getInstance and kept from then on.
 */
package com.bratanor.bratanor_network.api

import android.annotation.SuppressLint
import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.bratanor.bratanor_network.api.request.ModelParserRequest

/**
 * One Volley queue for the application; answers are delivered on the main thread.
 */
@SuppressLint("StaticFieldLeak")
class BratanorDataLoader private constructor(context: Context) {
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)

    fun post(request: Request<*>) {
        requestQueue.add(request)
    }

    fun cancelAll(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    /**
     * JvmOverloads gives Java callers constructors that leave out the trailing defaults.
     */
    class Builder<T> @JvmOverloads constructor(
        private val dataLoader: BratanorDataLoader,
        private val method: Int,
        private val url: String,
        private val serializationType: SerializationType = SerializationType.JSON,
        private val body: String? = null,
        private val cancelPrevious: Boolean = false
    ) {
        enum class SerializationType(val contentType: String) {
            JSON("application/json; charset=utf-8")
        }

        /**
         * response must be called before request(), which reads modelClass with !! and throws when
         * it is unset.
         */
        private var modelClass: Class<T>? = null
        private var listener: ((T) -> Unit)? = null
        private var errorListener: Response.ErrorListener? = null

        fun response(modelClass: Class<T>, listener: (T) -> Unit): Builder<T> = apply {
            this.modelClass = modelClass
            this.listener = listener
        }

        fun errorListener(errorListener: Response.ErrorListener): Builder<T> = apply {
            this.errorListener = errorListener
        }

        fun request() {
            // Copied into a local so that the null check smart-casts; the property itself is a
            // var.
            val listener = listener
            val builder = ModelParserRequest.Builder(modelClass!!)
                .url(url)
                .method(method)
                .body(body, serializationType.contentType)
            if (listener != null) builder.listener { listener(it) }
            errorListener?.let { builder.errorListener(it) }
            val request = builder.build()
            // Requests of the same kind share a tag, so a newer one replaces the one still running.
            val tag = "$method $url"
            // For a GET, which is Volley method 0, the tag is "0 " followed by the URL; cancelling
            // happens before this request is tagged and posted, so it never cancels the new
            // request itself.
            if (cancelPrevious) dataLoader.cancelAll(tag)
            request.tag = tag
            dataLoader.post(request)
        }
    }

    companion object {
        private var instance: BratanorDataLoader? = null

        /**
         * Stores the application context, so the queue does not keep an activity alive.
         */
        @JvmStatic
        fun getInstance(context: Context): BratanorDataLoader =
            instance ?: BratanorDataLoader(context.applicationContext).also { instance = it }
    }
}
