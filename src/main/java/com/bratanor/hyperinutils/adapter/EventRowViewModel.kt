/*
 * Holds the fields one events-list row shows; Serializable so it can be put into a Bundle.
 */
package com.bratanor.hyperinutils.adapter

import com.bratanor.hyperinutils.models.Event
import java.io.Serializable
import java.util.Date

/** What one row of the events list shows. */
data class EventRowViewModel(
    val id: Int,
    val title: String,
    val additionalHeading: String,
    val publishDate: Date,
    val imageUrl: String?
) : Serializable

/**
 * imageUrl is the first image, or null when images is null or empty.
 */
fun Event.toEventRowViewModel(): EventRowViewModel =
    EventRowViewModel(id, title, additionalHeading, publishDate, images?.firstOrNull())
