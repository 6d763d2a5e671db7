/*
 * Decides at startup whether to open the environment picker, and saves the chosen backend base URL
 * in private preferences. Once a URL has been saved, the picker does not open again.
 */
package com.bratanor.hyperinutils.testing

import android.content.Context
import android.content.Intent
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity

/**
 * The testing view is asked for with the system property bratanor.testing=true; it shows until an
 * environment has been saved.
 */
object BratanorTestingFramework {
    const val TESTING_VIEW_REQUEST_CODE = 4711
    internal const val PREFERENCES = "testing_environment"
    internal const val BASE_URL = "base_url"

    @JvmStatic
    fun showTestingViewIfNeeded(activity: DefaultBratanorActivity): Boolean {
        // Skips the picker if the property is anything but exactly "true" (unset, or "TRUE", for
        // instance) or if a base URL is already stored.
        if (System.getProperty("bratanor.testing") != "true" ||
            activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).contains(BASE_URL)
        ) {
            return false
        }
        // The result returns to the activity's onActivityResult under request code 4711.
        activity.startActivityForResult(Intent(activity, TestingEnvironmentSetupActivity::class.java), TESTING_VIEW_REQUEST_CODE)
        return true
    }

    @JvmStatic
    fun saveEnvironment(context: Context, environment: TestingEnvironmentSetupActivity.Environment) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a later contains check already sees the URL.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(BASE_URL, environment.baseUrl).apply()
    }
}
