/*
 * Marks a recycler list element as a header row.
 */
package com.bratanor.hyperinutils.interfaces

interface RecyclerHeaderItem : RecyclerItem
