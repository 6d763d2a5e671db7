/*
 * Waits for a true data-loaded value, then starts observing the same view's events list with a
 * ViewModelObserver.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.bratanor.hyperinutils.activity.EventsView

class DataLoadedObserver(private val activity: EventsView) : Observer<Any?> {
    override fun onChanged(dataLoaded: Any?) {
        if (dataLoaded as Boolean) {
            activity.viewModel.events.observe(activity, ViewModelObserver(activity))
        }
    }
}
