package com.bratanor.hyperinutils.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.bratanor_network.api.request.ModelParserRequest
import com.bratanor.hyperinutils.models.EventsDto

class EventsWebservice(private val context: Context) {

    fun getEvents(successListener: (EventsDto) -> Unit, errorListener: Response.ErrorListener) {
        val request = ModelParserRequest.Builder(EventsDto::class.java)
            .url(DefaultBratanorURL.getInstance(context.applicationContext).url("events"))
            .method(Request.Method.GET)
            .listener { successListener(it) }
            .errorListener(errorListener)
            .build()
        BratanorDataLoader.getInstance(context.applicationContext).post(request)
    }
}
