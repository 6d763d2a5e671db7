/*
 * Coupons tied to stores by storeId, and the list that holds them.
 */
package com.bratanor.hyperinutils.models

class CouponEntity(val id: Int = 0, val storeId: Int = 0, val title: String = "")

class Coupons(val coupons: List<CouponEntity> = emptyList())
