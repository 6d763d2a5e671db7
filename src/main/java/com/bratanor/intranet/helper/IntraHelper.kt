package com.bratanor.intranet.helper

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.bratanor.intranet.IntranetProxy
import com.bratanor.intranet.R
import com.bratanor.user.repositories.UserRepository

/**
 * Signs the user out when the backend no longer accepts them, and tells why.
 */
class IntraHelper(private val context: Context, private val intranetProxy: IntranetProxy) {

    /**
     * code is the HTTP status of the failure: 401 expired session, 404 deleted account, 403 not a
     * personnel user. A screen already closing has been signed out once.
     */
    fun logout(code: Int, activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        UserRepository.getInstance(activity.applicationContext).removeUser()
        val reason = when (code) {
            401 -> R.string.intranet_logout_reason_expired
            404 -> R.string.intranet_logout_reason_deleted
            else -> R.string.intranet_logout_reason_not_personnel
        }
        Toast.makeText(activity, context.getString(reason), Toast.LENGTH_LONG).show()
        intranetProxy.activityTransition(activity, code, null)
    }
}
