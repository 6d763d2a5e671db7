// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy: hands events to the analytics logger it wraps.
package com.google.firebase.crashlytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public class AnalyticsDeferredProxy {
    private final AnalyticsEventLogger logger;

    public AnalyticsDeferredProxy(AnalyticsEventLogger logger) {
        this.logger = logger;
    }

    public static void b(AnalyticsDeferredProxy proxy, String name, Bundle params) {
        proxy.logger.logEvent(name, params);
    }
}
