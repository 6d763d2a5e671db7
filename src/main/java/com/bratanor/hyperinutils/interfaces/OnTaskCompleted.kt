/*
 * Callback run when a task, such as storing mobile images, has finished.
 */
package com.bratanor.hyperinutils.interfaces

interface OnTaskCompleted {
    fun onTaskCompleted()
}
