package com.bratanor.hyperinutils.helpers

import com.bratanor.user.DefaultCommonUserProxy
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity
import com.bratanor.user.repositories.UserRepository
import java.io.Serializable

/**
 * Logs out instead of approving the terms: removes the stored user and goes home.
 */
class ReApprovalLogoutAction(private val activity: ReApprovalTermsOfServiceActivity) : Closure, Serializable {
    override fun execute(argument: Any?) {
        UserRepository.getInstance(activity).removeUser()
        NavigationHelper.navigateToHome(
            activity,
            DefaultCommonUserProxy.getInstance(activity).commonUserProxy.mainClass
        )
        activity.finish()
    }
}
