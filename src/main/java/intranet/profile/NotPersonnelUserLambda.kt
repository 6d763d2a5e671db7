/*
 * When the flag is true, detaches the profile from its view model's sources and then passes the
 * not-personnel failure to the user proxy.
 */
package intranet.profile

import com.bratanor.intranet.activity.IntranetUserProfile

internal class NotPersonnelUserLambda(
    private val profile: IntranetUserProfile,
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        if (data) {
            profile.viewModel.removeSource(profile)
            profile.commonUserProxy.handleNotAPersonnelUserFailure(profile)
        }
    }
}
