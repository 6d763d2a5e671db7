package com.bratanor.hyperinutils.helpers

/**
 * An action handed to a dialog or helper and run later with an optional argument.
 */
interface Closure {
    fun execute(argument: Any?)
}
