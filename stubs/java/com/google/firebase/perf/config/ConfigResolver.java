// Stand-in for Firebase Performance's config.ConfigResolver: the log source name, from the system
// property "fpr_log_source" or the default, cached on first use.
package com.google.firebase.perf.config;

public class ConfigResolver {
    private static final ConfigResolver INSTANCE = new ConfigResolver();
    private String logSourceName;

    public static ConfigResolver getInstance() {
        return INSTANCE;
    }

    public synchronized String getAndCacheLogSourceName() {
        if (logSourceName == null) {
            logSourceName = System.getProperty("fpr_log_source", "FIREPERF");
        }
        return logSourceName;
    }
}
