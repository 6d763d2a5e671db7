/*
 * Adapts Volley error callbacks for four kinds of caller, with the branch picked by the kind code
 * that the constructor set. Store details log the failure, print the stack trace, record it with
 * Crashlytics and show a generic API error. A wrapped listener gets a log line and then the same
 * error passed on. The feedback summary hides its progress view and re-enables sending before it
 * shows the error. The testing setup activity shows a fixed message.
 */
package app.listeners

import android.util.Log
import android.view.View
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.hyperinutils.activity.StoreDetailsView
import com.bratanor.hyperinutils.fragment.FeedbackSummaryFragment
import com.bratanor.hyperinutils.helpers.ErrorHelper
import com.bratanor.hyperinutils.testing.TestingEnvironmentSetupActivity

class ErrorResponseListener :
    Response.ErrorListener {

    /**
     * The codes do not follow constructor order: the wrapped listener is 1, and any code above 2
     * is handled as the testing activity.
     */
    val kind: Int
    val target: Any

    constructor(target: Response.ErrorListener) {
        this.kind = 1
        this.target = target
    }
    constructor(target: StoreDetailsView) {
        this.kind = 0
        this.target = target
    }
    constructor(target: FeedbackSummaryFragment) {
        this.kind = 2
        this.target = target
    }
    constructor(target: TestingEnvironmentSetupActivity) {
        this.kind = 3
        this.target = target
    }

    override fun onErrorResponse(e: VolleyError) {
        when (kind) {
            0 -> { val storeDetailsView = target as StoreDetailsView
                Log.e("Error", "Failed to parse store details")
                e.printStackTrace()
                // mCrashlytics must be set before an error arrives, or the !! throws
                // NullPointerException.
                storeDetailsView.mCrashlytics!!.recordException(e)
                ErrorHelper.showGenericApiError(e, storeDetailsView)
                
            }
            1 -> { val errorListener = target as Response.ErrorListener

                Log.e("Feedback Error", "Failed to send feedback to server")
                errorListener.onErrorResponse(e)
            }
            2 -> { val fragment = target as FeedbackSummaryFragment

                // Re-enabling the send button lets the user retry after the failed request.
                fragment.progressView.visibility = View.GONE
                fragment.sendButton.isEnabled = true
                ErrorHelper.showGenericApiError(e, fragment.activity)
            }
            else -> { val activity = target as TestingEnvironmentSetupActivity

                activity.showError("Failed to fetch data for the environments. To try again you need to clear the storage of the app and try again.")
            }
        }
    }
}
