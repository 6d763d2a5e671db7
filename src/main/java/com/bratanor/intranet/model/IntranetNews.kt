/*
 * One intranet news entry as a list row; every field has a default.
 */
package com.bratanor.intranet.model

import com.bratanor.hyperinutils.interfaces.RecyclerItem

class IntranetNews(
    val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val publishDate: String? = null
) : RecyclerItem
