/*
 * Dispatches toolbar clicks for four screens, chosen by the constructor. Type 0 expands the store
 * details panel. Type 1 saves the chosen testing environment and closes the screen. Type 2 returns
 * the intranet profile to its first page, and type 3 asks for confirmation before a re-approval
 * logout.
 */
package app.listeners

import android.view.View
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.helpers.DialogBuilder
import com.bratanor.hyperinutils.helpers.ReApprovalLogoutAction
import com.bratanor.hyperinutils.testing.BratanorTestingFramework
import com.bratanor.hyperinutils.testing.TestingEnvironmentSetupActivity
import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity

@Suppress("UNCHECKED_CAST")
class ToolbarClickHandler private constructor(
        val type: Int,
        val owner: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                owner as StoreDetailsView
                // expandButton and expandedLayout must both be set; the button is hidden and the
                // full layout shown in the same click.
                owner.expandButton!!.visibility = View.GONE
                owner.expandedLayout!!.visibility = View.VISIBLE
            }
            1 -> {
                owner as TestingEnvironmentSetupActivity
                // The environment is saved through the application context before finish() closes
                // this activity.
                BratanorTestingFramework.saveEnvironment(owner.applicationContext, owner.selectedEnvironment)
                owner.finish()
            }
            2 -> {
                owner as IntranetUserProfile
                // Index 0 is set on both the pager and the segment, mirroring the index-1 switch
                // in FeedbackClickHandler.
                owner.viewPager.currentItem = 0
                owner.selectSegment(0)
            }
            else -> {
                owner as ReApprovalTermsOfServiceActivity
                with (owner) {
                    // Only the negative button carries an action, a ReApprovalLogoutAction for
                    // this activity; the positive button is given only its label.
                    DialogBuilder
                            .with(this)
                            .title(getString(R.string.re_approval_terms_of_service_are_you_sure))
                            .text(getString(R.string.re_approval_terms_of_service_are_you_sure_desc))
                            .positiveButton(getString(R.string.re_approval_terms_of_service_go_back))
                            .negativeText(getString(R.string.re_approval_terms_of_service_log_out))
                            .negativeAction(ReApprovalLogoutAction(owner))
                            .build()
                }
            }
        }
    }

    constructor(p: StoreDetailsView) : this(0, p)
    constructor(p: TestingEnvironmentSetupActivity) : this(1, p)
    constructor(p: IntranetUserProfile) : this(2, p)
    constructor(p: ReApprovalTermsOfServiceActivity) : this(3, p)

}
