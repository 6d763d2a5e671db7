/*
 * Shows the stored events and starts a single refresh when the view model is created. dataLoaded
 * turns true once the refresh completes. A failure posts its message id wrapped in an
 * ArchitectureEvent.
 */
package com.bratanor.hyperinutils.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bratanor.hyperinutils.architecture.ArchitectureEvent
import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.repositories.EventsRepository

class EventsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = EventsRepository(application)

    /**
     * Comes from the DAO, so stored events can show before the refresh ends.
     */
    val events: LiveData<List<Event>> = repository.events()
    val dataLoaded = MutableLiveData(false)
    val errorEvent = MutableLiveData<ArchitectureEvent<Int>>()

    init {
        // Runs once per view model, so a recreated screen that keeps the view model does not load
        // again.
        repository.loadEvents(
            onComplete = { dataLoaded.value = true },
            onError = { error -> errorEvent.value = ArchitectureEvent(error.errorMessagesId) }
        )
    }
}
