/*
 * Converts each received DTO into an Event with a new EventMapper and saves all of them through
 * the repository. It then posts onComplete to run 300 ms later through a Handler.
 */
package app.repositories

import android.os.Handler
import com.bratanor.hyperinutils.mappers.EventMapper
import com.bratanor.hyperinutils.models.EventsDto
import com.bratanor.hyperinutils.repositories.EventsRepository

class EventsResponseHandler(
	val repository: EventsRepository,
	val onComplete: () -> Unit
) : (EventsDto) -> Unit {

    override fun invoke(eventsDto: EventsDto) {
        val events = eventsDto.eventsDto
            .map { EventMapper().map(it) }
        repository.saveAllEvents(events)
        
        Handler().postDelayed(onComplete, 300)
    }
}
