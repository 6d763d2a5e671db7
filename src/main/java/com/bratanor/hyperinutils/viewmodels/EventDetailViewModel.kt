/*
 * Exposes one event as LiveData by attaching the repository's LiveData for that id as a source of
 * a mediator.
 */
package com.bratanor.hyperinutils.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.listeners.LiveDataChangeObserver
import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.repositories.EventsRepository

class EventDetailViewModel(application: Application) : AndroidViewModel(application) {
    val eventData = MediatorLiveData<Event>()
    private var eventId: Int? = null

    fun showEvent(id: Int) {
        // A repeated call with the same id, for example from a recreated screen, adds no second
        // source.
        if (eventId != id) {
            eventId = id
            eventData.addSource(EventsRepository(getApplication()).event(id), LiveDataChangeObserver(this))
        }
    }
}
