/*
 * An offer of one store, and the list that wraps offers; every field has a default value.
 */
package com.bratanor.hyperinutils.models

class Offer(
    val id: Int = 0,
    val storeId: Int = 0,
    val title: String = "",
    val description: String = "",
    val validUntil: String = "",
    val store: Store = Store()
)

class Offers(val offers: List<Offer> = emptyList())
