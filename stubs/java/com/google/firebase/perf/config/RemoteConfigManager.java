// Stand-in for Firebase Performance's config.RemoteConfigManager: its fetch callbacks (shrunk names a, b).
package com.google.firebase.perf.config;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfigManager {
    /** The values the remote-config client holds after its last fetch. */
    final Map<String, String> fetchedValues;
    /** The values Performance reads. */
    public final Map<String, String> allRcConfigMap = new ConcurrentHashMap<>();
    public long lastFetchTimestampMs;

    public RemoteConfigManager(Map<String, String> fetchedValues) {
        this.fetchedValues = fetchedValues;
    }

    /** Activation succeeded: take over the fetched values. */
    public static void a(RemoteConfigManager manager, Boolean activated) {
        manager.allRcConfigMap.putAll(manager.fetchedValues);
        manager.lastFetchTimestampMs = System.currentTimeMillis();
    }

    /** The fetch failed: forget the last fetch time so that the next access fetches again. */
    public static void b(RemoteConfigManager manager, Exception e) {
        Log.w("FirebasePerformance", "Call to Remote Config failed: " + e);
        manager.lastFetchTimestampMs = 0;
    }
}
