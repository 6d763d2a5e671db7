/*
 * Whenever the dialog is dismissed, by any means, the stored permissions are requested again
 * through the activity with the same request code and callback.
 */
package app.listeners

import android.content.DialogInterface
import com.bratanor.hyperinutils.activity.PermissionHandlingActivity

class PermissionDismissListener(
    private val activity: PermissionHandlingActivity,
    private val permissions: List<String>,
    private val requestCode: Int,
    private val callback: PermissionHandlingActivity.PermissionsCallback
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        activity.requestNeededPermissions(permissions, requestCode, callback)
    }
}
