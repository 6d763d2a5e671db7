package com.bratanor.user.model

/**
 * A loyalty document (terms, privacy policy) the user has to accept; url is its web page.
 */
data class UserDocumentEntity(
    val id: Int,
    val type: String,
    val title: String,
    val url: String,
)
