/*
 * Reacts to three LiveData values, depending on the constructor used. For the profile activity, it
 * builds the pager from the loaded user or routes a failure. For the terms activity, it toggles
 * the continue button, and for the terms view model, it recomputes whether continue is allowed.
 * The profile branch fills the fragment list before creating the adapter and setting the offscreen
 * limit. Any page must therefore be added before those two steps to be counted.
 */
package intranet.profile

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.listeners.FeedbackClickHandler
import app.listeners.ToolbarClickHandler
import com.google.common.collect.Lists
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.adapter.SwipeAdapter
import com.bratanor.intranet.R
import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.intranet.activity.ProfilePageChangeListener
import com.bratanor.intranet.fragment.IntranetNewsFragment
import com.bratanor.intranet.fragment.IntranetProfileCard
import com.bratanor.intranet.fragment.PersonnelBenefitsFragment
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity
import com.bratanor.user.model.User
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel
import com.percolate.caffeine.ViewUtils

internal class ProfileObserver : Observer<Any?> {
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

    constructor(target: ReApprovalTermsOfServiceViewModel) {
        mode = 2
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val activity = target as IntranetUserProfile
                val user = value as User?
                if (user != null) {
                    val personnelUser = user.personnelUser
                    // Comparing to true treats a null personnel flag the same as false, which
                    // leads to the not-personnel failure.
                    if (personnelUser == true) {
                        activity.personnelBenefitsFragment = PersonnelBenefitsFragment()
                        val profileCard = IntranetProfileCard()
                        // The list starts with the profile card at index 0 and benefits at index
                        // 1. News, when enabled, is appended at index 2.
                        activity.fragments = Lists.newArrayList(
                            profileCard as Fragment,
                            activity.personnelBenefitsFragment as Fragment,
                        )
                        activity.benefitsSegment.setOnClickListener(FeedbackClickHandler(activity))
                        activity.profileSegment.setOnClickListener(ToolbarClickHandler(activity))
                        val defaultShoppingCenter = DefaultBratanorActivity.mShoppingCenter
                        val newsEnabled = defaultShoppingCenter.isIntranetNewsEnabled
                        // The news flag is read from a static shopping center shared across
                        // activities, not from the user.
                        if (newsEnabled) {
                            activity.intranetNewsFragment = IntranetNewsFragment.create(false)
                            activity.fragments.add(activity.intranetNewsFragment as Fragment)
                            activity.newsSegment.setOnClickListener(ProfileClickListener(activity))
                        }
                        activity.viewPager.adapter = SwipeAdapter(activity.mFragmentManager, activity.fragments)
                        // The offscreen limit is set to the page count, so every page stays alive;
                        // for example, with news there are three fragments and the limit is 3.
                        activity.viewPager.offscreenPageLimit = activity.fragments.size
                        activity.viewPager.addOnPageChangeListener(ProfilePageChangeListener(activity))
                    } else {
                        // The activity stops observing before the failure is handled, so later
                        // user updates cannot rebuild the pager.
                        activity.viewModel.removeSource(activity)
                        activity.commonUserProxy.handleNotAPersonnelUserFailure(activity)
                    }
                } else {
                    // The activity is detached first here as well, so the failure handling runs
                    // only once.
                    activity.viewModel.removeSource(activity)
                    // The spinner is hidden before the deleted-user failure is handled.
                    ViewUtils.findViewById<View>(activity, R.id.progressBar).setVisibility(View.GONE)
                    activity.commonUserProxy.handleDeletedUserFailure(activity)
                }
            }

            1 -> {
                val activity = target as ReApprovalTermsOfServiceActivity
                val enabled = value as Boolean?
                val view = activity.findViewById<Button>(com.bratanor.commonuser.R.id.continue_btn)
                // A null value counts as false, so the button is disabled until an explicit true
                // arrives.
                view.setEnabled(enabled == true)
            }

            else -> {
                val viewModel = target as ReApprovalTermsOfServiceViewModel
                // The value is cast to a non-null Boolean, so a null update throws.
                val termsOfService = value as Boolean
                val continueEnabledData = viewModel.continueEnabled
                // The other three inputs come from the view model and must already hold values, or
                // the !! operator throws.
                val privacyPolicy = viewModel.privacyPolicy.value!!
                val ageCheck = viewModel.ageCheck.value!!
                val ageCheckVisible = viewModel.ageCheckVisible.value!!
                // The new terms value comes from this update rather than from the view model, so
                // the result reflects the change just observed.
                val continueEnabled = viewModel.computeContinueEnabled(privacyPolicy, termsOfService, ageCheck, ageCheckVisible)
                continueEnabledData.value = continueEnabled
            }
        }
    }
}
