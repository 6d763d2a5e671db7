// Stand-in for data-transport's runtime.scheduling.jobscheduling.WorkInitializer, with its fields
// under their shrunk names (b store, c scheduler, d guard).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class WorkInitializer {
    public final EventStore b;
    public final WorkScheduler c;
    public final SynchronizationGuard d;

    public WorkInitializer(EventStore store, WorkScheduler scheduler, SynchronizationGuard guard) {
        this.b = store;
        this.c = scheduler;
        this.d = guard;
    }
}
