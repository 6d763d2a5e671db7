/*
 * Fetches the events from the backend path "events" through the package's load helper and hands
 * the parsed EventsDto to the success listener.
 */
package com.bratanor.hyperinutils.data

import android.content.Context
import com.android.volley.Response
import com.bratanor.hyperinutils.models.EventsDto

class EventsWebservice(private val context: Context) {

    fun getEvents(successListener: (EventsDto) -> Unit, errorListener: Response.ErrorListener) =
        load(context.applicationContext, "events", EventsDto::class.java, successListener, errorListener)
}
