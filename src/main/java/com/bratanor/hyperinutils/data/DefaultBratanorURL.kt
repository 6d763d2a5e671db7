/*
 * Builds backend request addresses. baseURL chooses the base address anew on each call, and url
 * appends a path and an encoded query. getInstance hands out one shared instance.
 */
package com.bratanor.hyperinutils.data

import android.annotation.SuppressLint
import android.content.Context
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.testing.BratanorTestingFramework
import java.net.URLEncoder

/**
 * The backend address: the environment saved by the testing framework, else the system property
 * bratanor.base.url, else the bratanor_base_url resource.
 */
@SuppressLint("StaticFieldLeak")
open class DefaultBratanorURL(protected val context: Context) {

    /**
     * Because the preference is read on every call, a saved testing environment takes effect on
     * the next request.
     */
    fun baseURL(): String =
        context.getSharedPreferences(BratanorTestingFramework.PREFERENCES, Context.MODE_PRIVATE)
            .getString(BratanorTestingFramework.BASE_URL, null)
            ?: System.getProperty("bratanor.base.url")
            ?: context.getString(R.string.bratanor_base_url)

    fun url(path: String, params: List<Pair<String, String>> = emptyList()): String =
        baseURL() + path + query(params)

    protected fun query(params: List<Pair<String, String>>): String =
        if (params.isEmpty()) "" else params.joinToString("&", "?") {
            // Keys and values are encoded as UTF-8, e.g. [("q", "a b")] gives ?q=a+b; an empty
            // list adds nothing.
            URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8")
        }

    companion object {
        private var instance: DefaultBratanorURL? = null

        /**
         * The first call creates the instance from the application context; later contexts are
         * ignored.
         */
        fun getInstance(context: Context): DefaultBratanorURL =
            instance ?: DefaultBratanorURL(context.applicationContext).also { instance = it }
    }
}
