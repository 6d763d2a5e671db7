/*
 * Observes one of two LiveData streams, picked by the constructor used. For the profile activity
 * it stores the document list, and for the terms view model it recomputes whether the age check
 * shows. The mode value, fixed at construction, selects the branch.
 */
package intranet.profile

import androidx.lifecycle.Observer
import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel

internal class ListObserver : Observer<Any?> {
    private val mode: Int
    private val target: Any

    constructor(target: IntranetUserProfile) {
        mode = 0
        this.target = target
    }

    constructor(target: ReApprovalTermsOfServiceViewModel) {
        mode = 1
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val activity = target as IntranetUserProfile
                val documents = value as List<com.bratanor.user.model.UserDocumentEntity>?
                if (documents != null) {
                    activity.userDocuments = documents
                }
            }

            else -> {
                val viewModel = target as ReApprovalTermsOfServiceViewModel
                val showAgeCheck = value as Boolean?
                val ageCheckVisible = viewModel.ageCheckVisible
                val needAgeCheck = viewModel.needAgeCheck.value!!
                // The age check is visible only when the view model needs one and the new value is
                // true; for example, true and false gives false. A null value, or a null
                // needAgeCheck, throws NullPointerException.
                val visible = needAgeCheck && showAgeCheck!!
                ageCheckVisible.value = visible
            }
        }
    }
}
