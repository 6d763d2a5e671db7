package com.bratanor.hyperinutils.interfaces

/**
 * An element of the recycler lists: normal rows, header rows, separators and empty items.
 */
interface RecyclerItem
