/*
 * Stores one target and implements four callback interfaces over it. apply expects a RoomDatabase,
 * execute an EventStore, then a fetch response and onResponse a Function1. Each override casts
 * target back to its own type, so calling a callback that does not match the constructor throws
 * ClassCastException.
 */
package app.callbacks2

import androidx.arch.core.util.Function
import androidx.room.RoomDatabase
import com.android.volley.Response
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import kotlin.jvm.functions.Function1

// One callback object for several interfaces; each callback expects the target type it was built with.
class ResultCallbackAdapter : Function<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?>,
    SuccessContinuation<ConfigContainer, ConfigFetchHandler.FetchResponse>, Response.Listener<String> {

    val target: Any

    constructor(target: EventStore) {
        this.target = target
    }

    constructor(target: ConfigFetchHandler.FetchResponse) {
        this.target = target
    }

    constructor(target: Function1<*, *>) {
        this.target = target
    }

    constructor(target: RoomDatabase) {
        this.target = target
    }

    override fun apply(database: Any?): Any? {
        target as RoomDatabase
        target.a()
        return null
    }

    override fun execute(): Any? {
        // Returns the cleanUp result as the critical section's result.
        return (target as EventStore).cleanUp()
    }

    /**
     * Ignores the container and wraps the stored response in an already completed task, so the
     * chain always continues with the response fixed at construction.
     */
    override fun then(container: ConfigContainer?): Task<ConfigFetchHandler.FetchResponse>? {
        return Tasks.forResult(target as ConfigFetchHandler.FetchResponse)
    }

    override fun onResponse(response: String) {
        // The cast to a String-accepting function is unchecked because of erasure; a Function1
        // built for another argument type fails only when it is invoked with the string.
        return (target as ((String) -> Unit)).invoke(response)
    }
}
