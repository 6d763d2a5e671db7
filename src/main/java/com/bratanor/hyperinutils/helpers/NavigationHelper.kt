package com.bratanor.hyperinutils.helpers

import android.content.Context
import android.content.Intent

object NavigationHelper {
    /**
     * Opens the main screen, clearing the screens above it.
     */
    @JvmStatic
    fun navigateToHome(context: Context, mainClass: Class<*>) {
        context.startActivity(
            Intent(context, mainClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
