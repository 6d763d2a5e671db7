// Stand-in for data-transport's runtime.scheduling.persistence.EventStore.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    /** Names of the transports that have stored events. */
    Iterable<String> loadActiveContexts();

    /** Deletes the events older than the retention period and returns how many went. */
    int cleanUp();
}
