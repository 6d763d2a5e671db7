package com.bratanor.intranet.fragment

import com.bratanor.hyperinutils.interfaces.RecyclerItem

/**
 * The line between two letter groups of the benefits list.
 */
class BenefitsRecyclerListSeparator : RecyclerItem
