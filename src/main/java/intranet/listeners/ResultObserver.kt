/*
 * Reacts to Boolean LiveData values for whichever single target its constructor received, either
 * updating age-check visibility or closing the fragment's activity with a success result.
 */
package intranet.listeners

import android.app.Activity
import androidx.lifecycle.Observer
import com.bratanor.intranet.fragment.MissingInfoFragment
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel

/**
 * Observer for Boolean LiveData changes, acting either for a [MissingInfoFragment]
 * or for a [ReApprovalTermsOfServiceViewModel].
 */
class ResultObserver : Observer<Any?> {
    /**
     * Each constructor sets exactly one target and nulls the other, so onChanged takes exactly one
     * path.
     */
    constructor(viewModel: ReApprovalTermsOfServiceViewModel) {
        mFragment = null
        mViewModel = viewModel
    }

    private val mFragment: MissingInfoFragment?
    private val mViewModel: ReApprovalTermsOfServiceViewModel?

    constructor(fragment: MissingInfoFragment) {
        mFragment = fragment
        mViewModel = null
    }

    /**
     * A null value throws at the Boolean cast in either path.
     */
    override fun onChanged(value: Any?) {
        if (mViewModel != null) {
            if (value as Boolean) {
                // age check is visible only when both flags are set
                mViewModel.ageCheckVisible.value =
                    mViewModel.needAgeCheck.value!!
            } else {
                // A false value hides the age check whatever needAgeCheck holds.
                mViewModel.ageCheckVisible.value = false
            }
            return
        }
        if (mFragment == null) {
            return
        }
        // Only true finishes the activity with RESULT_OK; false leaves the screen open.
        if (value as Boolean) {
            mFragment.requireActivity().setResult(Activity.RESULT_OK)
            mFragment.requireActivity().finish()
        }
    }
}
