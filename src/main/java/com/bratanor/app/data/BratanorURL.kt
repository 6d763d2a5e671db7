/*
 * Keeps one instance for the application, built from the application context, and builds the
 * search endpoint's URL with the base class's url(path).
 */
package com.bratanor.app.data

import android.annotation.SuppressLint
import android.content.Context
import com.bratanor.hyperinutils.data.DefaultBratanorURL

@SuppressLint("StaticFieldLeak")
class BratanorURL private constructor(context: Context) : DefaultBratanorURL(context) {

    fun search(): String = url("search")

    companion object {
        private var instance: BratanorURL? = null

        fun getInstance(context: Context): BratanorURL =
            instance ?: BratanorURL(context.applicationContext).also { instance = it }
    }
}
