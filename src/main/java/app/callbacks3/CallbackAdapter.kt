/*
 * One class implements six callback interfaces, and each public constructor wraps one kind of
 * target. Every callback casts that target to the type it needs and forwards to it. Only the
 * callback that matches the constructor's target type may be called; any other callback fails the
 * cast with a ClassCastException.
 */
package app.callbacks3

import android.content.Intent
import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.config.RemoteConfigManager
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.adapter.FilteringHeader
import com.bratanor.hyperinutils.fragment.ByFloorFragment
import com.bratanor.hyperinutils.interfaces.GenericFloor
import com.bratanor.hyperinutils.interfaces.OnTaskCompleted

// Shared callback; each constructor wraps the object that the matching callback acts on
class CallbackAdapter private constructor(val target: Any) : 
 SQLiteEventStore.Function<Any?, Any?>, Continuation<Any?, Any?>, 
 FirebaseInstanceIdInternal.NewTokenListener, OnSuccessListener<Any?>, OnTaskCompleted, 
 ByFloorFragment.FloorSelectListener{

	constructor(target: FirebaseMessaging) : this(target as Any)

	constructor(target: TaskCompletionSource<*>) : this(target as Any)

	constructor(target: RemoteConfigManager) : this(target as Any)

	constructor(target: DefaultBratanorActivity) : this(target as Any)

	constructor(target: FilteringHeader) : this(target as Any)

	constructor(target: SQLiteEventStore) : this(target as Any)

	/**
	 * Each cursor row is read as a count in column 0 and a log source in column 1, and is recorded
	 * as dropped with MAX_RETRIES_REACHED. An empty cursor records nothing, and the result is
	 * always null.
	 */
	override fun apply(o: Any?): Any? {
	val store = target as SQLiteEventStore
					val cursor = o as Cursor
					while (cursor.moveToNext()) {
						val count = cursor.getInt(0)
						val logSource = cursor.getString(1)
						store.recordLogEventDropped(
							count.toLong(),
							LogEventDropped.Reason.MAX_RETRIES_REACHED,
							logSource

						)
					}
					return null
	}

	/**
	 * The floor is stored on the header first, so the stores fragment and the refresh see the new
	 * value. The floors list is ignored.
	 */
	override fun onFloorSelected(
		floor: GenericFloor,
		floors: List<Any?>?
	) {
		val header = target as FilteringHeader
		header.selectedFloor = floor
		header.storesFragment.floorSelected(floor)
		header.refresh()
	}

	override fun onNewToken(token: String) {
		(target as FirebaseMessaging).f(token)
	}

	/**
	 * Sends the "mobile_images_updated" broadcast from the wrapped activity once the task
	 * completes.
	 */
	override fun onTaskCompleted() {
		(target as DefaultBratanorActivity).sendBroadcast(Intent("mobile_images_updated"))
	}

	/**
	 * The value must be a non-null Boolean; the cast fails on null.
	 */
	override fun onSuccess(activated: Any?) {
		RemoteConfigManager.a(target as RemoteConfigManager, activated as Boolean)
	}

	override fun then(task: Task<Any?>): Any? {
		return Utils.a(target as TaskCompletionSource<*>, task)
	}
}
