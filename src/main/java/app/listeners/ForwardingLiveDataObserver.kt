/*
 * Forwards LiveData changes into a target chosen by the constructor's kind code. Store details and
 * the store list copy the received list into their own list LiveData. The terms-of-service view
 * model recomputes formValid from its three stored values plus the new one.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.fragment.StoreListFragment
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel

class ForwardingLiveDataObserver :
    Observer<Any> {

    val kind: Int
    val target: Any
    constructor(target: StoreDetailsView) {
        this.kind = 0
        this.target = target
    }
    constructor(target: StoreListFragment) {
        this.kind = 1
        this.target = target
    }
    constructor(target: ReApprovalTermsOfServiceViewModel) {
        this.kind = 2
        this.target = target
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> { val storeDetailsView = target as StoreDetailsView
                storeDetailsView.mListData.value = o as List<*>
                
            }
            1 -> { val fragment = target as StoreListFragment
                fragment.listData.value = o as List<*>
                
            }
            else -> { val viewModel = target as ReApprovalTermsOfServiceViewModel
                val newValue = o as Boolean?;
                // All four values must be non-null, or !! throws. The new value fills the last
                // argument of isFormValid.
                viewModel.formValid.value = viewModel.isFormValid(viewModel.privacyPolicy.value!!, viewModel.termsAndConditions.value!!, viewModel.ageCheck.value!!, newValue!!)
                
            }
        }
    }
}
