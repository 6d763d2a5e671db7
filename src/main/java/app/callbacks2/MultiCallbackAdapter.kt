/*
 * Stores one target and implements six callback interfaces over it, with each override casting
 * target to one type: apply expects a RoomDatabase, execute a ClientHealthMetricsStore, then a
 * TaskCompletionSource, onSuccess a FirebaseMessaging, onCategorySelected a FilteringHeader and
 * onDatasetEmpty an IntranetNewsFragment. An instance can only serve the callback that matches its
 * constructor, and any other callback throws ClassCastException. The adapter keeps no state of its
 * own beyond target, which never changes after construction.
 */
package app.callbacks2

import android.view.View
import androidx.arch.core.util.Function
import androidx.room.RoomDatabase
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.h_2
import com.bratanor.hyperinutils.adapter.FilteringHeader
import com.bratanor.hyperinutils.fragment.ByCategoryFragment
import com.bratanor.hyperinutils.models.FieldOfBusiness
import com.bratanor.intranet.adapter.intranetNewsAdapter.IntranetNewsAdapter
import com.bratanor.intranet.fragment.IntranetNewsFragment

// One callback object for several interfaces; each callback expects the target type it was built with.
class MultiCallbackAdapter : Function<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>, OnSuccessListener<Any?>, ByCategoryFragment.CategorySelectListener,
    IntranetNewsAdapter.OnDatasetEmptyListener {

    /**
     * Typed Any so that one field can hold any of the six constructor arguments; the overrides
     * recover the concrete type by casting.
     */
    val target: Any

    constructor(target: ClientHealthMetricsStore) {
        this.target = target
    }

    constructor(target: TaskCompletionSource<*>) {
        this.target = target
    }

    constructor(target: FirebaseMessaging) {
        this.target = target
    }

    constructor(target: FilteringHeader) {
        this.target = target
    }

    constructor(target: IntranetNewsFragment) {
        this.target = target
    }

    constructor(target: RoomDatabase) {
        this.target = target
    }

    /**
     * Ignores its argument and returns null. It ends a transaction on the writable database
     * reached through target.c, and asks target.d to refresh versions only when inTransaction
     * reports no transaction still open, so ending an inner level of nested transactions does not
     * trigger a refresh.
     */
    override fun apply(database: Any?): Any? {
        target as RoomDatabase
        target.c.writableDatabase.endTransaction()
        if (!target.inTransaction()) target.d.refreshVersionsAsync()
        return null
    }

    /**
     * Runs as the guard's critical section and hands back the loaded metrics as the section's
     * result.
     */
    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    /**
     * Passes the stored completion source together with the finished task to Utils.b, and returns
     * whatever that gives back to the continuation chain.
     */
    override fun then(task: Task<Any?>): Any? {
        return Utils.b(target as TaskCompletionSource<*>, task)
    }

    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        // The result is cast as nullable, but the force-unwrap below means a null result throws
        // when auto-init is enabled; a null result is ignored only when auto-init is off.
        val received = result as h_2?
        if (messaging.isAutoInitEnabled()) {
            received!!.g()
        }
    }

    override fun onCategorySelected(fieldOfBusiness: FieldOfBusiness?, list: List<Integer>?) {
        val filteringHeader = target as FilteringHeader

        filteringHeader.selectedFieldOfBusiness = fieldOfBusiness
        // The selection is stored on the header before this forward. A null fieldOfBusiness is
        // therefore still assigned, but it then throws here, so refresh does not run for it.
        filteringHeader.storesFragment.categorySelected(fieldOfBusiness!!)

        filteringHeader.refresh()
    }

    /**
     * Keeps exactly one of the two views visible: true hides recyclerView with GONE, so it takes
     * no layout space, and shows emptyView, and false does the reverse.
     */
    override fun onDatasetEmpty(isEmpty: Boolean) {
        val fragment = target as IntranetNewsFragment
        if (isEmpty) {
            fragment.recyclerView.visibility = View.GONE
            fragment.emptyView.visibility = View.VISIBLE
        } else {
            fragment.recyclerView.visibility = View.VISIBLE
            fragment.emptyView.visibility = View.GONE
        }
    }
}
