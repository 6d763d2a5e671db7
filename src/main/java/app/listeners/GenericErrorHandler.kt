/*
 * A function object that shows the generic error display on the events view for the given error
 * code.
 */
package app.listeners

import com.bratanor.hyperinutils.activity.EventsView
import com.bratanor.hyperinutils.helpers.ErrorHelper

class GenericErrorHandler(private val view: EventsView) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        ErrorHelper.showGenericError(view, errorCode)
    }
}
