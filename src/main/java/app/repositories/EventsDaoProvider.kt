/*
 * Each call returns the events DAO from the EventsDatabase instance obtained through the
 * repository's application context.
 */
package app.repositories

import com.bratanor.hyperinutils.db.EventsDatabase
import com.bratanor.hyperinutils.repositories.EventsRepository

class EventsDaoProvider(val repository: EventsRepository) : () -> Any? {

     override fun invoke(): Any {
		return EventsDatabase.getInstance(repository.applicationContext).eventsDao()
	}
}
