package com.bratanor.hyperinutils.helpers

import android.os.SystemClock
import android.util.Log

/**
 * Measures how long a request takes: start() before it, stop() when its answer has been shown.
 */
object DebugTimer {
    private var startTime = 0L

    @JvmStatic
    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun stop() {
        Log.d("DebugTimer", "took ${SystemClock.elapsedRealtime() - startTime} ms")
    }
}
