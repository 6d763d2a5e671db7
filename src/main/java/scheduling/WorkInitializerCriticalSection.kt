/*
 * Runs inside a synchronization guard and takes each context returned by loadActiveContexts on the
 * work initializer's b, then passes it to c's schedule.
 */
package scheduling

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

// Schedules an upload for every transport that has stored events.
class WorkInitializerCriticalSection(private val workInitializer: WorkInitializer) :
    SynchronizationGuard.CriticalSection<Any?> {

    override fun execute(): Any? {
        for (transportName in workInitializer.b.loadActiveContexts()) {
            // Every context is passed with 1 as the attempt number.
            workInitializer.c.schedule(transportName, 1)
        }
        // The critical section has no result, so it returns null.
        return null
    }
}
