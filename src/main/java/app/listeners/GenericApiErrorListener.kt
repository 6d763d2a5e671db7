/*
 * Turns a Volley error response into one of three reactions, chosen by the constructor used.
 * Offer-details failures are logged and recorded. Opening-hours failures post an ArchitectureEvent
 * that carries an error message id. For any other caller, its callback receives the converted
 * GenericApiError.
 */
package app.listeners

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.hyperinutils.activity.OfferDetailsView
import com.bratanor.hyperinutils.architecture.ArchitectureEvent
import com.bratanor.hyperinutils.helpers.ErrorHandler
import com.bratanor.hyperinutils.helpers.GenericApiError
import com.bratanor.hyperinutils.viewmodels.OpeningHoursViewModel

class GenericApiErrorListener : Response.ErrorListener {
    // Selects which owner type this listener was created for
    private val kind: Int
    private val target: Any

    constructor(owner: OfferDetailsView) {
        kind = 0;target = owner
    }

    constructor(owner: OpeningHoursViewModel) {
        kind = 1;target = owner
    }

    constructor(errorHandling: (GenericApiError) -> Unit) {
        kind = 2;target = errorHandling
    }

    override fun onErrorResponse(e: VolleyError) {
        when (kind) {
            0 -> {
                val offerDetailsView = target as OfferDetailsView
                Log.e("Error", "Failed to parse store details")
                e.printStackTrace()
                // An offer-details failure is only logged and recorded; nothing is shown to the
                // user.
                offerDetailsView.crashlytics.recordException(e)
            }
            1 -> {
                val viewModel = target as OpeningHoursViewModel
                // ErrorHandler converts the error, and only its message id is published, wrapped
                // in an ArchitectureEvent for the view to consume.
                viewModel.errorEvent.value = ArchitectureEvent(ErrorHandler.toGenericApiError(e).errorMessagesId)
            }
            else -> {
                // This casts back the lambda from the third constructor. Generic types are erased
                // at runtime, so the cast only checks that target is a one-argument function.
                val errorHandling = target as (GenericApiError) -> Unit
                errorHandling(ErrorHandler.toGenericApiError(e))
            }
        }
    }
}
