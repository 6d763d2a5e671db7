/*
 * Groups two one-field holders, one for a news count and one for an offers count.
 */
package com.bratanor.app.data.models

object NewsAndOffersCount {
    data class NewsCount(
        val newsCount: Int
    )

    data class OffersCount(
        val offersCount: Int
    )
}
