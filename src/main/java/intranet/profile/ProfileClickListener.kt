/*
 * Handles taps for two screens, picked by the constructor used. On the profile activity it jumps
 * to the third page. On the terms screen it shows progress and then sends the documents' approval
 * status.
 */
package intranet.profile

import android.view.View
import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity

internal class ProfileClickListener : View.OnClickListener {
    private val mode: Int
    private val target: Any

    constructor(target: IntranetUserProfile) {
        mode = 0
        this.target = target
    }

    constructor(target: ReApprovalTermsOfServiceActivity) {
        mode = 1
        this.target = target
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val activity = target as IntranetUserProfile
                // The news segment gets this listener, and news is the third fragment added, at
                // index 2. The pager and the segment bar are both set to 2 so they show the same
                // tab.
                activity.viewPager.setCurrentItem(2)
                activity.selectSegment(2)
            }

            else -> {
                val activity = target as ReApprovalTermsOfServiceActivity
                // The bar shows while approval status is sent.
                activity.progressBar.setVisibility(View.VISIBLE)
                activity.viewModel().sendDocumentsApprovalStatus()
            }
        }
    }
}
