/*
 * Handles Volley failures for four callers: a search result screen, a generic activity, a lunch
 * screen and an error callback. The constructor used sets both the kind that onErrorResponse
 * switches on and the type the target is cast to. The reactions range from a dialog with cleanup
 * to a quiet image update.
 */
package app.search.ui

import android.app.AlertDialog
import android.util.Log
import android.view.View
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bratanor.app.R
import com.bratanor.app.activity.SearchResultView
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.activity.LunchView
import com.bratanor.hyperinutils.helpers.DebugTimer
import com.bratanor.hyperinutils.helpers.ErrorHandler
import com.bratanor.hyperinutils.helpers.ErrorHelper

class SearchErrorListener private constructor(private val kind: Int, private val target: Any) : Response.ErrorListener {
    constructor(searchResultView: SearchResultView) : this(0, searchResultView)
    constructor(activity: DefaultBratanorActivity) : this(1, activity)
    constructor(lunchView: LunchView) : this(2, lunchView)
    constructor(errorHandling: (Any?) -> Unit) : this(3, errorHandling)

    override fun onErrorResponse(error: VolleyError) {
        when (kind) {
            0 -> {
                val searchResultView = target as SearchResultView
                // The dialog is shown first. Then the error is logged and recorded, the debug
                // timer is stopped and the progress bar is hidden, so the screen no longer shows a
                // load in progress.
                AlertDialog.Builder(
                    searchResultView,
                    R.style.AlertDialogTheme
                )
                    .setMessage(
                        searchResultView.errorMessage
                    ).setNeutralButton(searchResultView.dismissButtonText, DismissClickListener.instance)
                    .create()
                    .show()
                Log.e(
                    "Error",
                    "Failed to fetch search result"
                )
                error.printStackTrace()

                searchResultView.crashlytics.recordException(error)
                DebugTimer.stop()
                searchResultView.findViewById<View>(R.id.progressBar).visibility = View.GONE
            }
            1 -> {
                val activity = target as DefaultBratanorActivity
                // This kind neither logs nor reports the error; it only asks the activity's
                // mobileImagesHelper to update images.
                activity.mobileImagesHelper.updateImages()
            }
            2 -> {
                val lunchView = target as LunchView
                Log.e(
                    "Error",
                    "Failed to parse stores"
                )
                error.printStackTrace()

                lunchView.crashlytics.recordException(error)
                with(ErrorHelper) { error.showGenericApiError(lunchView) }
            }
            else -> {
                val errorHandling = target as ((Any?) -> Unit)
                // Unlike the callback case in ErrorResponseListener, this passes true to
                // toUserApiError and logs nothing before calling back.
                val userApiError = with(ErrorHandler) { error.toUserApiError(true) }
                errorHandling.invoke(userApiError)
            }
        }
    }

}
