/*
 * Holds a search answer; with no value given, searchResults is an empty SearchResultItem.
 */
package com.bratanor.app.data.models

data class SearchResults(
    val searchResults: SearchResultItem = SearchResultItem()
)
