package com.bratanor.hyperinutils.models

/**
 * The centre's lifts, as the backend lists them for the map.
 */
data class Lifts(val lifts: List<Lift> = emptyList()) {
    data class Lift(val name: String, val spaceCode: String?, val floors: List<Int> = emptyList())
}
