/*
 * Holds the stores and offers found by a search, each an empty list by default.
 */
package com.bratanor.app.data.models

import com.bratanor.hyperinutils.models.Offer
import com.bratanor.hyperinutils.models.Store

data class SearchResultItem(
    val stores: List<Store> = ArrayList(),
    val offers: List<Offer> = ArrayList()
)
