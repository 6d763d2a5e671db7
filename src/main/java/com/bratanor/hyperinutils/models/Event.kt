/*
 * The event model the screens use, built from EventDto by EventMapper.
 */
package com.bratanor.hyperinutils.models

import java.util.Date

data class Event(
    val id: Int,
    val title: String,
    val additionalHeading: String,
    val publishDate: Date,
    val introduction: String,
    val content: String,
    val images: List<String>?
)
