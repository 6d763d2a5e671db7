/*
 * Turns a Volley request failure into the reaction one of six callers needs: showing a generic API
 * error on a screen, recording a crash report, handing a converted error to a callback, or
 * resetting a login verification screen and showing a dialog. Each public constructor fixes a kind
 * number that onErrorResponse matches on, and the cast there relies on that pairing.
 */
package app.search.ui

import android.app.AlertDialog
import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.app.activity.MainView
import com.bratanor.commonlogin.R
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.activity.FeedbackView
import com.bratanor.hyperinutils.activity.OffersView
import com.bratanor.hyperinutils.helpers.ErrorHandler
import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.login.LoginVerificationFragment
import app.login.ui.LoginVerificationDismissListener

// Handles a failed request in the way the given screen or callback expects.
class ErrorResponseListener private constructor(private val kind: Int, private val target: Any) : Response.ErrorListener {
    constructor(mainView: MainView) : this(0, mainView)
    constructor(activity: DefaultBratanorActivity) : this(1, activity)
    constructor(feedbackView: FeedbackView) : this(2, feedbackView)
    constructor(offersView: OffersView) : this(3, offersView)
    constructor(errorHandling: (Any?) -> Unit) : this(4, errorHandling)
    constructor(fragment: LoginVerificationFragment) : this(5, fragment)

    /**
     * Kind 0 only shows the error. Kind 1 only logs and records it. Kinds 2 and 3 log, record and
     * show it. Kind 4 converts it for the callback. Every other value, which means the
     * verification fragment, takes the else branch.
     */
    override fun onErrorResponse(error: VolleyError) {
        when (kind) {
            0 -> {
                val mainView = target as MainView
                with(ErrorHelper) { error.showGenericApiError(mainView) }
            }
            1 -> {
                val activity = target as DefaultBratanorActivity
                Log.e(
                    "Error",
                    "Failed to parse lifts"
                )
                error.printStackTrace()

                // The error is recorded through the activity's crashlytics field, and nothing is
                // shown to the user for this kind.
                activity.crashlytics.recordException(error)
            }
            2 -> {
                val feedbackView = target as FeedbackView

                Log.e(
                    "Error",
                    "Failed to parse stores"
                )
                error.printStackTrace()

                feedbackView.crashlytics.recordException(error)
                with(ErrorHelper) { error.showGenericApiError(feedbackView) }

            }
            3 -> {
                val offersView = target as OffersView

                Log.e(
                    "Error",
                    "Failed to parse offers"
                )
                error.printStackTrace()

                offersView.crashlytics.recordException(error)
                with(ErrorHelper) { error.showGenericApiError(offersView) }

            }
            4 -> {
                val errorHandling = target as (Any?) -> Unit

                Log.e(
                    "Error",
                    "Failed to complete token refresh"
                )
                error.printStackTrace()

                // The callback receives the result of toUserApiError typed as Any?, so the
                // receiver must know the concrete type.
                val userApiError = with(ErrorHandler) { error.toUserApiError() }
                errorHandling.invoke(userApiError)
            }
            else -> {
                val fragment = target as LoginVerificationFragment

                // Loading is cleared and the actions are re-enabled before the activity check.
                // This makes the fragment usable again even when no dialog can be shown.
                fragment.loading = false
                fragment.setActionsEnabled(true)
                // Once the user has left the screen there is nowhere to show a dialog.
                val activity = fragment.activity ?: return
                val genericApiError = with(ErrorHandler) { error.toGenericApiError() }
                // A response message that contains the fragment's verificationFailedResponse text
                // gets the specific verification dialog. Every other failure falls back to the
                // generic error, using the message id from the converted error.
                if (genericApiError.getResponseMessage()
                        .contains(fragment.verificationFailedResponse)
                ) {
                    val dialog =
                        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    dialog.setTitle(fragment.verificationErrorTitle)
                        .setMessage(fragment.verificationErrorText)
                        .setNeutralButton(fragment.errorOk, LoginVerificationDismissListener.instance)
                        .create().show()
                } else {
                    ErrorHelper.showGenericError(
                        activity,
                        genericApiError.getErrorMessagesId()
                    )
                }

            }
        }
    }

}
