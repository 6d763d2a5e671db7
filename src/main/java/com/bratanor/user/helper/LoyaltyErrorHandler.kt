package com.bratanor.user.helper

import android.app.Activity
import android.content.Intent
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity

object LoyaltyErrorHandler {
    /** The request code the retry waiting for approved terms is kept under. */
    const val REQUEST_CODE_RE_APPROVAL = 3001

    /**
     * Opens the terms re-approval for a result; RESULT_OK there runs the kept retry
     * (CommonUserBrataNorActivity).
     */
    @JvmStatic
    fun onUserDocumentNotApproval(activity: Activity) {
        activity.startActivityForResult(
            Intent(activity, ReApprovalTermsOfServiceActivity::class.java),
            REQUEST_CODE_RE_APPROVAL
        )
    }
}
