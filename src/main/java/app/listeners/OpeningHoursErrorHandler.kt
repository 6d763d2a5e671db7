/*
 * A function object that shows the generic error display on the opening hours view for the given
 * error code.
 */
package app.listeners

import com.bratanor.hyperinutils.activity.OpeningHoursView
import com.bratanor.hyperinutils.helpers.ErrorHelper

class OpeningHoursErrorHandler(private val view: OpeningHoursView) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        ErrorHelper.showGenericError(view, errorCode)
    }
}
