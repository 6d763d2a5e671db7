/*
 * Each call builds a new EventsWebservice from the repository's application context and returns
 * it.
 */
package app.repositories

import com.bratanor.hyperinutils.data.EventsWebservice
import com.bratanor.hyperinutils.repositories.EventsRepository

class EventsWebserviceProvider(val repository: EventsRepository) : () -> Any? {

     override fun invoke(): Any {
		return EventsWebservice(repository.applicationContext)
	}
}
