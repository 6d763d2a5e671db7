package com.bratanor.hyperinutils.interfaces

import android.os.Bundle

/**
 * The launcher activity continues here once the launch setup (testing view, language selection)
 * has finished.
 */
interface LauncherBratanorActivity {
    fun onCreateAfterLaunchSetup(savedState: Bundle?)
}
