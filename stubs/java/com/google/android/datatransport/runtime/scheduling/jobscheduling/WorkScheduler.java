// Stand-in for data-transport's runtime.scheduling.jobscheduling.WorkScheduler.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
    /** Schedules the upload of the named transport's events. */
    void schedule(String transportName, int attemptNumber);
}
