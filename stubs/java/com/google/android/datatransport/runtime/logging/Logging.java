// Stand-in for data-transport's runtime.logging.Logging: formats the message and writes it to android.util.Log.
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public final class Logging {
    private Logging() {
    }

    private static String tag(String tag) {
        return "TRuntime." + tag;
    }

    /**
     * This stub logs without the Log.isLoggable check that the library makes before formatting.
     */
    public static void d(String tag, String message, Object arg) {
        Log.d(tag(tag), String.format(message, arg));
    }

    public static void i(String tag, String message, Object arg) {
        Log.i(tag(tag), String.format(message, arg));
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag(tag), message, e);
    }
}
