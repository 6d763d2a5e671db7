/*
 * Serializable Closure that holds one target and a kind code fixed by whichever constructor was
 * used, and execute branches on that code. The activity branch is staged: a testing view comes
 * first, then a language selection, and finishLaunchSetup plus onCreateAfterLaunchSetup run only
 * when neither was shown now or earlier. The profile branch detaches the profile from its view
 * model, removes the stored user and then finishes the activity. The argument passed to execute is
 * ignored in both branches.
 */
package app.listeners

import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.helpers.Closure
import com.bratanor.hyperinutils.helpers.BratanorLanguageHelper
import com.bratanor.hyperinutils.interfaces.LauncherBratanorActivity
import com.bratanor.hyperinutils.testing.BratanorTestingFramework
import com.bratanor.intranet.activity.IntranetUserProfile
import java.io.Serializable

/**
 * kind 0 continues the launch setup of a DefaultBratanorActivity. kind 1 signs the user out of an
 * IntranetUserProfile and closes it.
 */
class ActivityResultClosure :
    Closure, Serializable {

    /**
     * 0 for an activity target and 1 for a profile; execute treats any value other than 0 as a
     * profile.
     */
    val kind: Int
    val target: Any
    constructor(target: DefaultBratanorActivity) {
        this.kind = 0
        this.target = target
    }
    constructor(target: IntranetUserProfile) {
        this.kind = 1
        this.target = target
    }

    override fun execute(argument: Any?) {
        when (kind) {
            0 -> { val activity = target as DefaultBratanorActivity
                // showTestingViewIfNeeded is still called on every run, but once testingViewShown
                // is true this branch is taken whatever it returns, so launch setup is not
                // reached.
                if (BratanorTestingFramework.showTestingViewIfNeeded(activity) || activity.testingViewShown) {
                    activity.testingViewShown = true
                }
                else {
                    // The language step works the same way, and it is checked only after the
                    // testing step has passed.
                    if (BratanorLanguageHelper.showLanguageSelectionIfNeeded(activity) || activity.languageSelectionShown) {
                        activity.languageSelectionShown = true
                    }
                    else {
                        // The cast below throws ClassCastException unless the activity also
                        // implements LauncherBratanorActivity.
                        activity.finishLaunchSetup(activity.savedState)
                        (activity as LauncherBratanorActivity).onCreateAfterLaunchSetup(activity.savedState)
                    }
                }
                
            }
            else -> { val profile = target as IntranetUserProfile
                profile.viewModel.removeSource(profile)
                profile.userRepository.removeUser()
                profile.finish()
                
            }
        }
    }
}
