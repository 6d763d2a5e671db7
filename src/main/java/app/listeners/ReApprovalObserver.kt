/*
 * A LiveData observer shared by three owners, where the constructor picks the branch onChanged
 * takes. For the opening hours view, a true value swaps in the hours list fragment. For the
 * re-approval activity, a list of user documents fills one or two terms-of-service text views with
 * clickable links. For the re-approval view model, a Boolean is combined with the other consent
 * flags to recompute whether continue is enabled.
 */
package app.listeners

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.activity.OpeningHoursView
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity
import com.bratanor.user.model.UserDocumentEntity
import com.bratanor.user.viewmodels.ReApprovalTermsOfServiceViewModel

class ReApprovalObserver : Observer<Any?> {
    // Selects which owner type this observer was created for
    private val kind: Int
    /**
     * Owner held for the observer's lifetime and cast back in onChanged according to kind.
     */
    private val target: Any

    constructor(owner: OpeningHoursView) {
        kind = 0;target = owner
    }

    constructor(owner: ReApprovalTermsOfServiceActivity) {
        kind = 1;target = owner
    }

    constructor(owner: ReApprovalTermsOfServiceViewModel) {
        kind = 2;target = owner
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val openingHoursView = target as OpeningHoursView
                // A false value does nothing. The hours list fragment replaces the container's
                // content only on true.
                if (value as Boolean) {
                    openingHoursView.mFragmentManager.beginTransaction()
                        .replace(R.id.sc_opening_hours_container, openingHoursView.openingHoursListFragment).commit()
                    return
                }
            }
            1 -> {
                val activity = target as ReApprovalTermsOfServiceActivity
                // A null list is ignored, so the text views keep their previous content.
                val userDocuments = value as List<UserDocumentEntity>?
                if (userDocuments != null) {
                    // The helper builds link texts and lead-in texts, and both lists are read by
                    // the same index. pretext therefore needs at least as many entries as there
                    // are links.
                    val listOfHtmlLinks: List<CharSequence> = activity.userDocumentsHelper.setupUserDocumentItems(activity, userDocuments)
                    val pretext: List<String> = activity.userDocumentsHelper.getUserDocumentText(activity, userDocuments)

                    // Only counts of one or two are handled. With one link, only the first view is
                    // filled; with two, the second pair goes to the second view. Any other count
                    // leaves both views unchanged.
                    when (listOfHtmlLinks.size) {
                        1 -> {
                            val concat: CharSequence =
                                TextUtils.concat(pretext[0], " ", listOfHtmlLinks[0])
                            activity.findViewById<TextView>(com.bratanor.commonuser.R.id.terms_of_service_first_t).setText(concat)
                            // LinkMovementMethod makes the link spans in the text respond to taps.
                            activity.findViewById<TextView>(com.bratanor.commonuser.R.id.terms_of_service_first_t).setMovementMethod(
                                LinkMovementMethod.getInstance()
                            )
                        }
                        2 -> {
                            val concat2: CharSequence =
                                TextUtils.concat(
                                    pretext[0],
                                    " ",
                                    listOfHtmlLinks[0]
                                )
                            val concat3: CharSequence =
                                TextUtils.concat(
                                    pretext[1],
                                    " ",
                                    listOfHtmlLinks[1]
                                )
                            activity.findViewById<TextView>(com.bratanor.commonuser.R.id.terms_of_service_first_t).setText(concat2)
                            activity.findViewById<TextView>(com.bratanor.commonuser.R.id.terms_of_service_first_t).setMovementMethod(
                                LinkMovementMethod.getInstance()
                            )
                            activity.findViewById<TextView>(com.bratanor.commonuser.R.id.terms_of_service_second_t).setText(
                                concat3
                            )
                            activity.findViewById<TextView>(com.bratanor.commonuser.R.id.terms_of_service_second_t).setMovementMethod(
                                LinkMovementMethod.getInstance()
                            )
                        }
                    }
                }
            }
            else -> {
                val viewModel = target as ReApprovalTermsOfServiceViewModel
                // The new value, together with the current terms, age check and age-check
                // visibility values, decides continueEnabled. Each of those must already hold a
                // value, because !! throws on null.
                viewModel.continueEnabled.value =
                    viewModel.computeContinueEnabled((value as Boolean?)!!, viewModel.termsAndConditions.value!!,
                        viewModel.ageCheck.value!!, viewModel.ageCheckVisible.value!!)
            }
        }
    }
}
