/*
 * Implements Closure as one of two actions, chosen by the constructor that built it. Type 0 queues
 * a permission callback on the activity and opens the system app-details settings screen. Type 1
 * navigates home to the main class named in the user helper's app config.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.bratanor.hyperinutils.activity.PermissionHandlingActivity
import com.bratanor.hyperinutils.helpers.Closure
import com.bratanor.hyperinutils.helpers.NavigationHelper
import com.bratanor.user.helper.CommonUserHelper
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
class ActionClosure private constructor(
        val type: Int,
        val owner: Any,
        val extra: Any) : Closure, Serializable {

    constructor(
            p0: PermissionHandlingActivity,
            p1: PermissionHandlingActivity.PermissionsCallback) : this(0, p0, p1)
    constructor(
            p0: Context,
            p1: CommonUserHelper) : this(1, p0, p1)

    override fun execute(nil: Any?) {
        when (type) {
            0 -> {
                owner as PermissionHandlingActivity;
                extra as PermissionHandlingActivity.PermissionsCallback;
                // The argument is only cast and never used; Void cannot be instantiated, so any
                // non-null argument throws ClassCastException.
                nil as Void?;
                with(owner) {
                    // The callback joins pendingCallbacks before startActivity, so it is already
                    // queued when settings opens.
                    pendingCallbacks.add(extra)
                    // The package URI is built from this app's own package name, so settings opens
                    // on this app's details page; FLAG_ACTIVITY_NEW_TASK starts that page in its
                    // own task.
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            }
            else -> {
                owner as Context
                extra as CommonUserHelper
                nil as Void?;
                NavigationHelper.navigateToHome(owner, extra.appConfig.mainClass)
            }
        }
    }
}
