package com.bratanor.hyperinutils.models

import android.graphics.Typeface
import com.bratanor.hyperinutils.interfaces.RecyclerItem

/**
 * The single row a list shows when it has nothing else: its text, the text's typeface, and
 * whether the row fills the list.
 */
data class RecyclerEmptyItem(val text: String, val typeface: Typeface, val fillParent: Boolean) : RecyclerItem
