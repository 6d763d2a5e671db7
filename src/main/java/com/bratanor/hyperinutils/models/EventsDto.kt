/*
 * The events response: the array under "events", each element an EventDto that EventMapper turns
 * into an Event.
 */
package com.bratanor.hyperinutils.models

import com.google.gson.annotations.SerializedName

class EventsDto(@SerializedName("events") val eventsDto: List<EventDto>) {

    class EventDto(
        val id: Int,
        val title: String,
        val additionalHeading: String?,
        val publishDate: String,
        val introduction: String,
        val content: String,
        val images: List<String>?
    )
}
