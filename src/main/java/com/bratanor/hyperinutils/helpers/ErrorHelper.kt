/*
 * Shows errors as an alert with a single message and an OK button that only closes it. A Volley
 * error is first mapped by ErrorHandler to a message resource.
 */
package com.bratanor.hyperinutils.helpers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.android.volley.VolleyError
import com.bratanor.hyperinutils.R

object ErrorHelper {
    @JvmStatic
    fun showGenericError(context: Context?, messageResId: Int) {
        // A fragment that has left its activity has nothing to show the dialog on.
        context ?: return
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setMessage(messageResId)
            .setNeutralButton(android.R.string.ok, null)
            .create()
            .show()
    }

    fun showGenericApiError(error: VolleyError, activity: Activity?) {
        showGenericError(activity, ErrorHandler.toGenericApiError(error).errorMessagesId)
    }

    /**
     * The extension and the member compile to the same JVM signature, so this name keeps them
     * apart.
     */
    @JvmName("showGenericApiErrorOn")
    fun VolleyError.showGenericApiError(activity: Activity) = showGenericApiError(this, activity)
}
