/*
 * Converts an API event DTO into the Event model, turning a missing additional heading into an
 * empty string and parsing the publish date.
 */
package com.bratanor.hyperinutils.mappers

import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.models.EventsDto
import java.text.SimpleDateFormat
import java.util.Locale

class EventMapper {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    /**
     * A publish date that does not match the pattern, such as one without its time part, throws
     * ParseException.
     */
    fun map(dto: EventsDto.EventDto): Event = Event(
        dto.id,
        dto.title,
        dto.additionalHeading.orEmpty(),
        dateFormat.parse(dto.publishDate)!!,
        dto.introduction,
        dto.content,
        dto.images
    )
}
