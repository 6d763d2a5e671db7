/*
 * Loads the centre's opening hours through a webservice that a provider creates, and hands the
 * success listener the list unwrapped from its wrapper object.
 */
package com.bratanor.hyperinutils.repositories

import android.content.Context
import app.repositories.OpeningHoursWebserviceProvider
import com.android.volley.Response
import com.bratanor.hyperinutils.data.OpeningHoursWebservice
import com.bratanor.hyperinutils.models.OpeningHours

class OpeningHourRepository(context: Context) {
    val applicationContext: Context = context.applicationContext

    private val webserviceProvider = OpeningHoursWebserviceProvider(this)

    /**
     * The webservice is asked of the provider on each call; errors go unchanged to errorListener.
     */
    fun loadOpeningHours(successListener: (List<OpeningHours>) -> Unit, errorListener: Response.ErrorListener) {
        (webserviceProvider() as OpeningHoursWebservice)
            .getOpeningHours({ successListener(it.openingHours) }, errorListener)
    }
}
