package app.listeners

import android.view.View
import com.bratanor.hyperinutils.activity.EventDetailsView
import com.squareup.picasso.Callback

/** Hides the event's progress bar once its hero image has loaded or failed. */
class SetupImageCallback(private val target: EventDetailsView) : Callback {
    override fun onSuccess() {
        target.mProgressBar.visibility = View.GONE
    }

    override fun onError(e: Exception) {
        target.mProgressBar.visibility = View.GONE
    }
}
