/*
 * Volley request that sends an optional string body with its content type. It decodes the answer
 * with the charset named in the answer's headers and turns it into an instance of modelClass. A
 * parsed model goes to the listener, and a JSON parse failure becomes a ParseError. Instances are
 * made only through Builder.
 */
package com.bratanor.bratanor_network.api.request

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.nio.charset.Charset

/**
 * Parses the answer into modelClass with Gson; a String model gets the body text as it came.
 */
class ModelParserRequest<T> private constructor(
    method: Int,
    url: String,
    private val modelClass: Class<T>,
    private val body: String?,
    private val contentType: String?,
    private val listener: Response.Listener<T>?,
    errorListener: Response.ErrorListener?
) : Request<T>(method, url, errorListener) {

    init {
        // A POST must not be sent twice, so failed requests are not retried.
        retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        // parseCharset falls back to UTF-8 when the headers name no charset.
        val text = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        return try {
            // Checking for String first keeps the raw text from being parsed as JSON; every other
            // class goes through Gson.
            val model = if (modelClass == String::class.java) modelClass.cast(text) else gson.fromJson(text, modelClass)
            Response.success(model, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JsonParseException) {
            // Only JSON parse errors become a ParseError here; other exceptions are not caught.
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: T) {
        listener?.onResponse(response)
    }

    /**
     * With no body, Volley's default applies, which encodes getParams or gives null.
     */
    override fun getBody(): ByteArray? = body?.toByteArray(Charsets.UTF_8) ?: super.getBody()

    override fun getBodyContentType(): String = contentType ?: super.getBodyContentType()

    class Builder<T>(private val modelClass: Class<T>) {
        // The defaults are an empty URL and GET, so a caller sets url before build.
        private var url: String = ""
        private var method: Int = Method.GET
        private var body: String? = null
        private var contentType: String? = null
        private var listener: Response.Listener<T>? = null
        private var errorListener: Response.ErrorListener? = null

        fun url(url: String) = apply { this.url = url }

        fun method(method: Int) = apply { this.method = method }

        fun body(body: String?, contentType: String) = apply {
            this.body = body
            this.contentType = contentType
        }

        fun listener(listener: Response.Listener<T>) = apply { this.listener = listener }

        fun errorListener(errorListener: Response.ErrorListener) = apply { this.errorListener = errorListener }

        fun build() = ModelParserRequest(method, url, modelClass, body, contentType, listener, errorListener)
    }

    companion object {
        /**
         * One shared Gson instance serves all requests.
         */
        private val gson = Gson()
    }
}
