package com.bratanor.hyperinutils.architecture

/**
 * Wraps a value that LiveData delivers as a one-off event: its content is handed out only once.
 */
open class ArchitectureEvent<T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
