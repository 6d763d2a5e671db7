/*
 * When the flag is true, reports through the loyalty error handler that the profile's user
 * document is not approved. False does nothing.
 */
package intranet.profile

import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.user.helper.LoyaltyErrorHandler

internal class DocumentApprovalLambda(
    private val profile: IntranetUserProfile,
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        if (data) {
            LoyaltyErrorHandler.onUserDocumentNotApproval(profile)
        }
    }
}
