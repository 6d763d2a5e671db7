/*
 * Marks a recycler list element as a normal row.
 */
package com.bratanor.hyperinutils.interfaces

interface RecyclerNormalItem : RecyclerItem
