package com.bratanor.hyperinutils.interfaces

/**
 * A floor of the centre, as the floor filter of the store list selects it.
 */
interface GenericFloor
