package com.bratanor.user.interfaces

/**
 * A personnel-benefits row that knows which letter header it belongs to.
 */
interface PersonnelBenefitsHeaderIndexInterface {
    val headerIndex: Int
}
