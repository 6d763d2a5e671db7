/*
 * Drives generic adapter and runnable wrappers against real library objects under Robolectric and
 * asserts on each wrapper's effects. These include HTTP upload results, grouped cursor rows,
 * event-store counts, scheduled uploads, a metric send, task listeners, messaging and Room
 * callbacks, and failable functional types. The shared log list collects side effects in order,
 * and some assertions read it by index, so every append within a test must happen as expected.
 * direct runs executor tasks on the calling thread, so each assertion can follow its call at once.
 */
package app.callbacks

import android.app.Application
import android.database.MatrixCursor
import android.os.Bundle
import androidx.room.*
import androidx.test.core.app.ApplicationProvider
import app.callbacks.CctTransportBackend.*
import app.callbacks2.*
import app.callbacks3.ResponseHandler
import app.callbacks4.ListenerAdapter
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.*
import com.google.android.gms.tasks.*
import com.google.firebase.*
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.messaging.*
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.remoteconfig.internal.*
import com.sun.net.httpserver.HttpServer
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableCallable
import org.apache.commons.lang3.function.FailableDoublePredicate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.*
import java.util.LinkedList
import java.util.concurrent.*
import java.util.function.Consumer
import java.util.zip.*

@RunWith(RobolectricTestRunner::class)
@Suppress("UNCHECKED_CAST")
class CallbackJobsTest {
    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    private val direct = Executor { it.run() }
    private val log = mutableListOf<Any?>()
    // Builds a cursor whose column names c0, c1 and so on are sized from the first row. At least
    // one row is required, and every row must have that many values.
    private fun rows(vararg r: Array<Any>) = MatrixCursor(Array(r[0].size) { "c$it" }).apply { r.forEach { addRow(it) } }

    @Test fun c1_logUploadStatusRedirectWaitAndGrouping() {
        // Port 0 lets the system choose a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records the gunzipped body followed by the API key header, so the upload must be
        // gzip-compressed and must carry the key.
        server.createContext("/ok") { ex ->
            log += GZIPInputStream(ex.requestBody).readBytes().decodeToString() + ex.requestHeaders.getFirst("X-Goog-Api-Key")
            ex.responseHeaders.add("Content-Encoding", "gzip")
            ex.sendResponseHeaders(200, 0)
            // The reply is gzipped JSON, and its wait value must come back as the third field of
            // the result.
            GZIPOutputStream(ex.responseBody).use { it.write("""{"nextRequestWaitMillis":"1234"}""".toByteArray()) }
        }
        // Replies 307 with a Location header and no body, to check that the redirect is returned
        // rather than followed.
        server.createContext("/moved") { ex ->
            ex.requestBody.readBytes(); ex.responseHeaders.add("Location", "http://127.0.0.1/next"); ex.sendResponseHeaders(307, -1); ex.close()
        }
        server.start()
        // Opens and closes a socket to get a port nothing listens on, so the connection fails.
        val closedPort = ServerSocket(0).use { it.localPort }
        fun post(port: Int, path: String) = CallbackAdapter(CctTransportBackend()).apply(Request(URL("http://127.0.0.1:$port$path"), mapOf("a" to 1), "key"))
        try {
            assertEquals(HttpResponse(200, null, 1234L), post(server.address.port, "/ok"))
            assertEquals(listOf("""{"a":1}key"""), log)
            assertEquals(HttpResponse(307, URL("http://127.0.0.1/next"), 0L), post(server.address.port, "/moved"))
            // A failed connection is reported as status 500 with no wait, not thrown.
            assertEquals(HttpResponse(500, null, 0L), post(closedPort, "/ok"))
        } finally { server.stop(0) }

        val groups = HashMap<Long, MutableSet<SQLiteEventStore.Metadata>>()
        // Rows are grouped by the first column's id, giving two rows for 1 and one row for 2. The
        // adapter itself returns null.
        assertNull(CallbackAdapter(groups).apply(rows(arrayOf(1L, "a", "v"), arrayOf(1L, "c", "v"), arrayOf(2L, "a", "v"))))
        assertEquals(mapOf(1L to 2, 2L to 1), groups.mapValues { it.value.size })
    }

    @Test fun c2_transportStoreAndStartUp() {
        val schema = SchemaManager(ctx, null)
        val store = SQLiteEventStore(schema)
        // Rows of (count, name) are summed per name, so a gets 3+2=5 and b gets 1, all under
        // MAX_RETRIES_REACHED.
        app.callbacks3.CallbackAdapter(store).apply(rows(arrayOf(3, "a"), arrayOf(2, "a"), arrayOf(1, "b")))
        val max = LogEventDropped.Reason.MAX_RETRIES_REACHED
        assertEquals(mapOf("a" to mapOf(max to 5L), "b" to mapOf(max to 1L)), MultiCallbackAdapter(store).execute())

        (ResponseHandler(schema).produce() as android.database.sqlite.SQLiteDatabase).execSQL(
            "INSERT INTO events (transport_name, timestamp_ms) VALUES ('old', 0), ('new', ?)", arrayOf(System.currentTimeMillis()))
        // After events are inserted at the epoch and at the current time, the scheduler lambda
        // logs name/attempt. Both transports must be scheduled once with attempt 1, whatever their
        // age.
        TaskDispatchRunnable(com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer(store, { name, attempt -> log += "$name/$attempt" }, store)).run()
        assertEquals(listOf("new/1", "old/1"), log.sortedBy { "$it" })
        assertEquals(1, ResultCallbackAdapter(store).execute())

        val tm = TransportManager.s
        tm.d = FirebaseApp(ctx, FirebaseOptions("1:123:android:abc"))
        // Replaces the transport factory so that a send logs the log source name and then the
        // event.
        tm.g = java.util.function.Function { src -> Consumer { log += src; log += it } }
        tm.i = direct
        // The metric is queued before the run, so the run must send it.
        tm.b.add("metric1")
        TaskDispatchRunnable(tm).run()
        assertTrue(tm.c.get() && tm.b.isEmpty())
        // Two entries came before, so log[2] is the source name and log[3] is the (application
        // info, metric) pair.
        val (info, metric) = log[3] as Pair<com.google.firebase.perf.v1.ApplicationInfo, *>
        assertEquals(listOf("FIREPERF", "metric1", "1:123:android:abc", ctx.packageName),
            listOf(log[2], metric, info.googleAppId, info.androidAppInfo.packageName))

        // A plain Function0 must also run as a task.
        TaskDispatchRunnable(object : kotlin.jvm.functions.Function0<Unit> { override fun invoke() { log += "ran" } }).run()
        assertEquals("ran", log.last())
    }

    @Test fun c3_serviceCallbacks() {
        val rc = RemoteConfigManager(mapOf("fpr_enabled" to "true"))
        // On success, the manager's config map must hold the entries it was created with.
        Tasks.forResult<Any?>(true).addOnSuccessListener(direct, app.callbacks3.CallbackAdapter(rc))
        assertEquals(mapOf("fpr_enabled" to "true"), rc.allRcConfigMap)
        Tasks.forException<Any?>(IOException()).addOnFailureListener(direct, CallbackAdapter(rc))
        // A failed fetch must leave the last fetch time at 0.
        assertEquals(0L, rc.lastFetchTimestampMs)
        val response = ConfigFetchHandler.FetchResponse()
        // The continuation must return the very fetch response it was given.
        assertSame(response, Tasks.forResult(ConfigContainer()).onSuccessTask(direct, ResultCallbackAdapter(response)).result)

        val latch = CountDownLatch(1)
        val source = TaskCompletionSource<Any?>()
        Tasks.forResult<Any?>("x").continueWith(direct, CallbackAdapter(latch))
        Tasks.forResult<Any?>("x").continueWith(direct, app.callbacks3.CallbackAdapter(source))
        // Continuing a completed task counts the latch down to 0 and completes the source with the
        // task's result.
        assertEquals(listOf(0L, "x"), listOf(latch.count, source.task.result))

        // The messaging flag decides whether the queued news message reaches the consumer, and the
        // final log check expects only the true run.
        for (on in listOf(false, true)) MultiCallbackAdapter(FirebaseMessaging(ctx, on)).onSuccess(h_2(LinkedList(listOf("S news $on")), Consumer { log += it }))
        app.callbacks3.CallbackAdapter(FirebaseMessaging(ctx, true)).onNewToken("tok")
        // A new token must go out as a broadcast with the token in its "token" extra.
        assertEquals("tok", shadowOf(ctx).broadcastIntents.last().getStringExtra("token"))
        ListenerAdapter(AnalyticsDeferredProxy { name, _ -> log += name }).logEvent("_ae", Bundle())
        val callback = RoomDatabase.QueryCallback { sql, args -> log += "$sql $args" }
        // The query callback receives the SQL with its bound arguments: END TRANSACTION with an
        // empty list, and SELECT ? with [1].
        TaskDispatchRunnable(c_2(callback)).run()
        ViewActionRunnable(f_2(callback, "SELECT ?", listOf<Any>(1))).run()
        assertEquals(listOf("S news true", "_ae", "END TRANSACTION []", "SELECT ? [1]"), log)
        val room = RoomDatabase(SchemaManager(ctx, null))
        // One adapter opens a transaction and the other ends it on the same database.
        ResultCallbackAdapter(room).apply(null)
        assertTrue(room.inTransaction())
        MultiCallbackAdapter(room).apply(null)
        assertFalse(room.inTransaction())
    }
    @Test fun c4_callablesPredicatesJoinEasingWait() {
        // Both callable interfaces are accepted, and the callable's value is returned.
        assertEquals(1, Functions.get(CallbackAdapter(Functions.FailableCallable<Any?, Throwable> { 1 })))
        assertEquals(2, CallbackAdapter(FailableCallable<Any?, Throwable> { 2 }).get())

        val above1 = ResponseHandler(FailableDoublePredicate<Throwable> { it > 1 })
        // 2>1 is true and its negation is false. 3>1 and 3<2 is false. -1>1 or -1<0 is true.
        assertEquals(listOf(true, false, false, true),
            listOf(above1.test(2.0), above1.negate().test(2.0), above1.and { it < 2 }.test(3.0), above1.or { it < 0 }.test(-1.0)))

        val worker = Thread { log += "worked" }.apply { start() }
        // Must wait for the worker before running the chained step, so "worked" precedes "after".
        ResponseHandler(worker).andThen { _, _ -> log += "after" }.accept(5000L, 0)
        assertEquals(listOf("worked", "after"), log)

        // Accelerate interpolation at half time must stay below 0.4, under the linear 0.5.
        assertTrue(ListenerAdapter("accelerate").getInterpolation(0.5f) < 0.4f)
        val lock = Object()
        // accept behaves like a timed wait on the lock, so it returns inside synchronized and
        // throws IllegalMonitorStateException outside it.
        synchronized(lock) { ListenerAdapter(lock).accept(1L, 0) }
        assertThrows(IllegalMonitorStateException::class.java) { ListenerAdapter(lock).accept(1L, 0) }
    }
}
