/*
 * Serves events from the local DAO as LiveData and refreshes them from the webservice. Both the
 * DAO and the webservice come from provider objects built with this repository, and each is cast
 * to its expected type. loadEvents hands the webservice a response handler holding this repository
 * and onComplete, and saveAllEvents writes a list on an IO coroutine scope.
 */
package com.bratanor.hyperinutils.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import app.listeners.GenericApiErrorListener
import app.repositories.EventsDaoProvider
import app.repositories.EventsResponseHandler
import app.repositories.EventsWebserviceProvider
import app.repositories.saveEvents
import com.bratanor.hyperinutils.data.EventsWebservice
import com.bratanor.hyperinutils.db.EventsDao
import com.bratanor.hyperinutils.helpers.GenericApiError
import com.bratanor.hyperinutils.models.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventsRepository(context: Context) {
    /**
     * Keeps the application context rather than the one passed in, so the repository does not hold
     * on to an activity.
     */
    val applicationContext: Context = context.applicationContext

    private val webserviceProvider = EventsWebserviceProvider(this)
    private val daoProvider = EventsDaoProvider(this)
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Asked of the provider on every read; the cast throws ClassCastException if the provider
     * returns anything other than an EventsDao.
     */
    val eventsDao: EventsDao
        get() = daoProvider() as EventsDao

    /**
     * Both read through the DAO, so observers see whatever the most recent save has written.
     */
    fun events(): LiveData<List<Event>> = eventsDao.events()

    fun event(id: Int): LiveData<Event?> = eventsDao.event(id)

    /** Fetches the events and stores them; onComplete follows the save, onError gets the failure. */
    fun loadEvents(onComplete: () -> Unit, onError: (GenericApiError) -> Unit) {
        (webserviceProvider() as EventsWebservice)
            .getEvents(EventsResponseHandler(this, onComplete), GenericApiErrorListener(onError))
    }

    fun saveAllEvents(events: List<Event>) {
        // Runs saveEvents on the IO dispatcher, so the write stays off the caller's thread; the
        // call returns before the save finishes.
        scope.launch { saveEvents(this@EventsRepository, events) }
    }
}
