package com.bratanor.hyperinutils.architecture

import androidx.lifecycle.Observer

/**
 * Passes the content of each event to the handler once; an event seen again (a new observer, a
 * configuration change) is skipped.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<ArchitectureEvent<T>> {
    override fun onChanged(event: ArchitectureEvent<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
