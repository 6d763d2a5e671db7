package com.bratanor.hyperinutils.models

/** A store category; the store list offers id 0 as "all categories". */
data class FieldOfBusiness(val id: Int = 0, val name: String = "")
