/*
 * Requests the backend path "openinghours" through the package's load helper; the parsed
 * OpeningHoursDto goes to the success listener, a failure to the error listener.
 */
package com.bratanor.hyperinutils.data

import android.content.Context
import com.android.volley.Response
import com.bratanor.hyperinutils.models.OpeningHoursDto

class OpeningHoursWebservice(private val context: Context) {

    fun getOpeningHours(successListener: (OpeningHoursDto) -> Unit, errorListener: Response.ErrorListener) =
        load(context.applicationContext, "openinghours", OpeningHoursDto::class.java, successListener, errorListener)
}
