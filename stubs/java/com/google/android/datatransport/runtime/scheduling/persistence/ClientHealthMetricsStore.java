// Stand-in for data-transport's runtime.scheduling.persistence.ClientHealthMetricsStore.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.Map;

public interface ClientHealthMetricsStore {
    /** Dropped-event counts by log source and reason. */
    Map<String, Map<LogEventDropped.Reason, Long>> loadClientMetrics();
}
