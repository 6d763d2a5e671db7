/*
 * Passes the ids of the given events to the DAO's deleteAllExcept, then saves the events
 * themselves, in that order.
 */
package app.repositories

import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.repositories.EventsRepository

suspend fun saveEvents(repository: EventsRepository, eventsForSaving: List<Event>) {
	repository.eventsDao
			.deleteAllExcept(
					eventsForSaving.map { event -> event.id }
			)

	repository
			.eventsDao
			.saveAll(eventsForSaving)
}
