// Stand-in for Firebase Performance's BuildConfig.
package com.google.firebase.perf;

public final class BuildConfig {
    public static final String FIREPERF_VERSION_NAME = "22.0.5";
}
