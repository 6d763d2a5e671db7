/*
 * Shared callback that does nothing, for calls that require one but need no follow-up action.
 */
package com.bratanor.intranet.viewmodels

/**
 * Object that does nothing.
 */
class NoOpCallback private constructor() : () -> Unit {

    override fun invoke() {}

    companion object {
        val instance = NoOpCallback()
    }
}
