/*
 * When the flag is true, detaches the profile from its view model's sources and then passes the
 * expired-user failure to the user proxy.
 */
package intranet.profile

import com.bratanor.intranet.activity.IntranetUserProfile

internal class ExpiredUserLambda(
    private val profile: IntranetUserProfile,
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        if (data) {
            profile.viewModel.removeSource(profile)
            profile.commonUserProxy.handleExpiredUserFailure(profile)
        }
    }
}
