package com.bratanor.hyperinutils.models

import com.bratanor.hyperinutils.interfaces.GenericFloor

/** A floor of the centre; a null number stands for all floors in the store list filter. */
data class Floor(val number: Int?) : GenericFloor
