/*
 * Several callback interfaces share one class, and kind records which constructor wrapped the
 * target: 0 SchemaManager, 1 string listener, 2 setup activity, 3 thread, 4 predicate. Only
 * onResponse looks at kind; produce, accept and test cast target directly. Each method therefore
 * works only when built from the matching constructor. onResponse either hands the body to a
 * listener or fills the activity's environment spinner from a line- and comma-separated text
 * response.
 */
package app.callbacks3

import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import com.android.volley.Response
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager
import com.bratanor.hyperinutils.R
import com.bratanor.hyperinutils.testing.TestingEnvironmentSetupActivity
import com.bratanor.hyperinutils.testing.TestingEnvironmentSetupActivityOnCreateListener
import org.apache.commons.lang3.function.FailableBiConsumer
import org.apache.commons.lang3.function.FailableDoublePredicate

// Shared callback; kind tells which wrapped target the callbacks act on
class ResponseHandler private constructor(val kind: Int, val target: Any) : 
 SQLiteEventStore.Producer<Any?>, Response.Listener<Any?>, FailableBiConsumer<Any?, Any?, Throwable>, 
 FailableDoublePredicate<Throwable>{

	constructor(schemaManager: SchemaManager) : this(0, schemaManager)

	constructor(successListener: Function1<String, Unit>) : this(1, successListener)

	constructor(activity: TestingEnvironmentSetupActivity) : this(2, activity)

	constructor(thread: Thread) : this(3, thread)

	constructor(predicate: FailableDoublePredicate<Throwable>) : this(4, predicate)

	/**
	 * Gives the schema manager's writable database as the produced value.
	 */
	override fun produce(): Any? {
		return (target as SchemaManager).writableDatabase
	}

	override fun onResponse(response: Any?) {
		
			// Kind 1 goes to the listener, and every other kind takes the activity branch. That
			// branch needs an activity target.
			when (this.kind) {
				1 -> {
					val successListener =
						this.target as Function1<String, Unit>
					val s = response as String
					Log.d("Feedback", "Sent feedback to server")
					successListener.invoke(s)
				}
				else -> {
					val activity =
						this.target as TestingEnvironmentSetupActivity
					val s = response as String
					// View.INVISIBLE: the progress circle is hidden but keeps its layout
					// space.
					activity.findViewById<ProgressBar>(R.id.progress_circular).visibility =
						View.INVISIBLE
					// Save is enabled only once the environment response has arrived.
					activity.findViewById<Button>(R.id.save).isEnabled = true
					activity.onEnvironmentsLoaded()
					// Clearing before adding the default keeps the default at index 0 and stops a
					// repeated response from duplicating entries.
					activity.environments.clear()
					activity.environments.add(
						activity.defaultEnvironment.value as TestingEnvironmentSetupActivity.Environment
					)
					// A line with fewer than four fields throws, and addAll then receives nothing.
					// For "a,b,c,d\ne,f" the second line gives ["e","f"], so split[2] throws and
					// neither environment is added. A trailing newline does the same through an
					// empty last line. The list then holds only the default.
					try {
						// Each environment has four comma-separated values
						// Each environment is separated by a new line (\n)
						activity.environments.addAll(
							s.split("\n").map { value ->
								val split = value.split(",")
								TestingEnvironmentSetupActivity.Environment(
									split[0],
									split[1],
									split[2],
									split[3]
								)
							}
						)
					} catch (e: Exception) {
						activity.showError("Error parsing environments")
					}

					// The spinner lists names in list order, so the default is the first item.
					val dataAdapter = ArrayAdapter(
						activity,
						R.layout.testing_environment_spinner_item,
						activity.environments.map { it.name }
					)
					dataAdapter.setDropDownViewResource(R.layout.testing_environment_spinner_dropdown_item)
					activity.findViewById<Spinner>(R.id.spinner).adapter = dataAdapter
					activity.findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
						TestingEnvironmentSetupActivityOnCreateListener(activity)
					activity.findViewById<Spinner>(R.id.spinner).isEnabled = true
				}
			}
		
	}

	/**
	 * millis is a Long and nanos an Int. Thread.join throws IllegalArgumentException for
	 * nanos outside 0..999999.
	 */
	override fun accept(millis: Any?, nanos: Any?) {
		(target as Thread).join(millis as Long, nanos as Int)
	}

	/**
	 * Like the overrides below, this defers to the interface default, which combines with this
	 * object's test.
	 */
	override fun and(predicate: FailableDoublePredicate<Throwable>?): FailableDoublePredicate<Throwable> {
		return super.and(predicate)
	}

	override fun andThen(consumer: FailableBiConsumer<Any?, Any?, Throwable>?): FailableBiConsumer<Any?, Any?, Throwable> {
		return super.andThen(consumer)
	}

	override fun negate(): FailableDoublePredicate<Throwable> {
		return super.negate()
	}

	override fun or(predicate: FailableDoublePredicate<Throwable>?): FailableDoublePredicate<Throwable> {
		return super.or(predicate)
	}

	/**
	 * Forwards the value unchanged to the wrapped predicate and returns its answer.
	 */
	override fun test(d: Double): Boolean {
		return (target as FailableDoublePredicate<Throwable>).test(d)
	}
}
