package com.bratanor.hyperinutils.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.bratanor_network.api.request.ModelParserRequest
import com.bratanor.hyperinutils.models.OpeningHoursDto

class OpeningHoursWebservice(private val context: Context) {

    fun getOpeningHours(successListener: (OpeningHoursDto) -> Unit, errorListener: Response.ErrorListener) {
        val request = ModelParserRequest.Builder(OpeningHoursDto::class.java)
            .url(DefaultBratanorURL.getInstance(context.applicationContext).url("openinghours"))
            .method(Request.Method.GET)
            .listener { successListener(it) }
            .errorListener(errorListener)
            .build()
        BratanorDataLoader.getInstance(context.applicationContext).post(request)
    }
}
