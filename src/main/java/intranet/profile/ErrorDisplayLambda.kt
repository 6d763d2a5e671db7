/*
 * Shows the generic error on the profile activity for whatever integer code arrives, without
 * checking it.
 */
package intranet.profile

import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.intranet.activity.IntranetUserProfile

internal class ErrorDisplayLambda(
    private val profile: IntranetUserProfile,
) : (Int) -> Unit {
    override fun invoke(data: Int) {
        ErrorHelper.showGenericError(profile, data)
    }
}
