/*
 * Requests are kept in a map by request code with their permissions and callback.
 * requestNeededPermissions records a request and either reports the grant at once or asks the
 * system only for what is still missing. onRequestPermissionsResult finds the request, checks the
 * permissions again, reports, and on a denial offers a dialog that leads to the settings. onResume
 * reports again for every request whose callback was put in pendingCallbacks.
 */
package com.bratanor.hyperinutils.activity

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.listeners.ActionClosure
import app.listeners.PermissionDismissListener
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.helpers.DialogBuilder

/**
 * Asks for runtime permissions and reports the outcome to a callback. A callback put in
 * pendingCallbacks (while the user is in the app settings) gets the outcome when the screen
 * resumes.
 */
open class PermissionHandlingActivity : DefaultBratanorActivity() {

    interface PermissionsCallback {
        fun onPermissionsGranted(requestCode: Int)
        fun onPermissionsDenied(requestCode: Int, deniedPermissions: List<String>)
    }

    private class PermissionRequest(val permissions: List<String>, val requestCode: Int, val callback: PermissionsCallback)

    val pendingCallbacks: MutableList<PermissionsCallback> = mutableListOf()

    private val requests = mutableMapOf<Int, PermissionRequest>()

    /**
     * Asks only for the permissions not granted yet; with none left, reports the grant at once.
     */
    fun requestNeededPermissions(permissions: List<String>, requestCode: Int, callback: PermissionsCallback) {
        /**
         * A second request with the same code replaces the first. The entry is kept after
         * reporting so onResume can check it again.
         */
        requests[requestCode] = PermissionRequest(permissions, requestCode, callback)
        val needed = deniedOf(permissions)
        if (needed.isEmpty()) {
            callback.onPermissionsGranted(requestCode)
        } else {
            ActivityCompat.requestPermissions(this, needed.toTypedArray(), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for codes this class never recorded are ignored.
        val request = requests[requestCode] ?: return
        // The outcome comes from the current permission state, not from grantResults. If CAMERA
        // was already granted and only LOCATION was asked for and refused, denied is [LOCATION].
        val denied = deniedOf(request.permissions)
        report(request, denied)
        if (denied.isNotEmpty()) {
            DialogBuilder.with(this).text(getString(R.string.core_permission_denied_text))
                .positiveButton(getString(R.string.core_permission_settings)).positiveAction(ActionClosure(this, request.callback))
                .build().setOnDismissListener(PermissionDismissListener(this, request.permissions, requestCode, request.callback))
        }
    }

    override fun onResume() {
        super.onResume()
        // A copy is iterated so a callback that adds itself to pendingCallbacks while reporting
        // waits for the next resume, and the list is not changed during the loop.
        val waiting = pendingCallbacks.toList()
        pendingCallbacks.clear()
        for (callback in waiting) {
            // Callbacks are matched by identity; one callback can belong to several request codes,
            // and each of them is reported.
            requests.values.filter { it.callback === callback }.forEach { report(it, deniedOf(it.permissions)) }
        }
    }

    /**
     * Keeps the input order and leaves out the permissions already granted.
     */
    private fun deniedOf(permissions: List<String>) =
        permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }

    private fun report(request: PermissionRequest, denied: List<String>) {
        if (denied.isEmpty()) {
            request.callback.onPermissionsGranted(request.requestCode)
        } else {
            request.callback.onPermissionsDenied(request.requestCode, denied)
        }
    }
}
