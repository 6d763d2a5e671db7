/*
 * Packs several unrelated callback interfaces into one class, and its integer type, fixed by
 * whichever constructor built it, decides what the target object is cast to and how a call is
 * handled. Type 0 sends a gzipped JSON POST through the target backend and turns the outcome into
 * an HttpResponse. Type 1 folds cursor rows into a map of metadata sets keyed by a long id. The
 * remaining types forward to a latch, a RemoteConfigManager, a news-list lambda or one of two
 * failable callables. Target is cast without a check, so each interface method needs an instance
 * built with the matching constructor, or the cast throws ClassCastException.
 */
package app.callbacks

import android.database.Cursor
import com.android.volley.Response
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.encoders.EncodingException
import com.google.firebase.perf.config.RemoteConfigManager
import com.bratanor.intranet.model.IntranetNewsList
import kotlin.jvm.functions.Function1
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableCallable
import org.apache.commons.lang3.function.FailableSupplier
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// type selects which of the wrapped callbacks this instance dispatches to
@Suppress("unchecked_cast")
class CallbackAdapter private constructor(
        val type: Int,
        val target: Any) : Function<Any?, Any?, Throwable>, SQLiteEventStore.Function<Any?, Any?>,
        Continuation<Any?, Any?>, OnFailureListener, Response.Listener<Any?>,
        Functions.FailableSupplier<Any?, Throwable>, FailableSupplier<Any?, Throwable> {
    /**
     * Type 0: apply() sends the request, using this backend's readTimeout and dataEncoder.
     */
    constructor(backend: CctTransportBackend) : this(0, backend)

    /**
     * Type 1: apply() fills this map in place from a cursor, and the caller reads the results from
     * the map afterwards.
     */
    constructor(metadataByKey: MutableMap<Long, MutableSet<SQLiteEventStore.Metadata>>) : this(1, metadataByKey)

    /**
     * Casts the Volley response to IntranetNewsList and hands it to the lambda given to the type-4
     * constructor.
     */
    override fun onResponse(response: Any?) {
        (target as Function1<Any?, Unit>).invoke(response as IntranetNewsList)
    }

    override fun onFailure(p0: Exception) {
        RemoteConfigManager.b(target as RemoteConfigManager, p0)
    }

    /**
     * Type 5 calls the callable from the older Functions interface; every other type falls to the
     * newer function package, and exceptions thrown by call() pass through unchanged.
     */
    override fun get(): Any? {
        return when (type) {
            5 -> (target as Functions.FailableCallable<Any?, Throwable>).call()
            else -> (target as FailableCallable<Any?, Throwable>).call()
        }
    }

    /**
     * Type 2: passes the latch and the finished task to Utils.c and returns its result.
     */
    override fun then(task: Task<Any?>): Any? {
        return Utils.c(target as CountDownLatch, task)
    }

    /**
     * Only type 0 takes the network branch; any other type is handled as the cursor-folding case.
     */
    override fun apply(p: Any?): Any? {
        if (type == 0) {
            target as CctTransportBackend
            p as CctTransportBackend.Request
            Logging.i("CctTransportBackend", "Making request to: %s", p.url)
            // connectTimeout is fixed at 30 s, while readTimeout comes from the backend.
            val connection = p.url.openConnection() as HttpURLConnection
            connection.connectTimeout = 30000
            connection.readTimeout = target.readTimeout
            connection.doOutput = true
            // Redirects are not followed here; a 301, 302 or 307 is instead returned below
            // together with its Location.
            connection.instanceFollowRedirects = false
            connection.requestMethod = "POST"
            connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.4"))
            connection.setRequestProperty("Content-Encoding", "gzip")
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept-Encoding", "gzip")
            // The API key header is sent only when the request carries a key.
            val apiKey = p.apiKey
            if (apiKey != null) {
                connection.setRequestProperty("X-Goog-Api-Key", apiKey)
            }
            // ConnectException and UnknownHostException are subclasses of IOException, so they
            // must be caught before it. Connection and DNS failures map to 500, and encoding or
            // other write failures map to 400, each with no redirect and a zero wait.
            try {
                // The body is gzip-compressed to match the Content-Encoding header, and the GZIP
                // stream is closed before the connection's output stream.
                connection.outputStream.use { outputStream ->
                    GZIPOutputStream(outputStream).use { stream ->
                        target.dataEncoder.encode(p.requestBody, BufferedWriter(OutputStreamWriter(stream)))
                    }
                }
            } catch (e: ConnectException) {
                Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                return CctTransportBackend.HttpResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
            } catch (e: UnknownHostException) {
                Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                return CctTransportBackend.HttpResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
            } catch (e: EncodingException) {
                Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                return CctTransportBackend.HttpResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
            } catch (e: IOException) {
                Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                return CctTransportBackend.HttpResponse(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
            }
            // Reading responseCode completes the request and blocks until the status line arrives.
            val responseCode = connection.responseCode
            Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
            Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
            Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
            // For codes that are not redirects, anything other than 200 returns only the code; for
            // example, 503 gives HttpResponse(503, null, 0).
            if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP && responseCode != HttpURLConnection.HTTP_MOVED_PERM && responseCode != 307) {
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return CctTransportBackend.HttpResponse(responseCode, null, 0L)
                }
                connection.inputStream.use { inputStream ->
                    val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                    stream.use {
                        // The nextRequestWaitMillis field of the JSON body becomes the wait value
                        // in the returned response.
                        val nextRequestWaitMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it)))
                                .nextRequestWaitMillis
                        return CctTransportBackend.HttpResponse(responseCode, null, nextRequestWaitMillis)
                    }
                }
            }
            // Only 301, 302 and 307 reach this point; the URL constructor throws if Location is
            // missing or not a valid URL.
            val location = connection.getHeaderField("Location")
            return CctTransportBackend.HttpResponse(responseCode, URL(location), 0L)
        }
        else {
            target as MutableMap<Long, MutableSet<SQLiteEventStore.Metadata>>
            p as Cursor
            // Column 0 is the map key, and columns 1 and 2 fill a Metadata whose third argument is
            // null.
            while (p.moveToNext()) {
                val key = p.getLong(0)
                // getOrPut creates the set the first time a key appears, so rows that share a key
                // collect in one HashSet.
                val metadataSet = target.getOrPut(key) { HashSet() }
                metadataSet.add(
                        SQLiteEventStore.Metadata(
                                p.getString(1),
                                p.getString(2),
                                null
                        )
                )
            }
            // Results go out through the mutated map, so this branch always returns null.
            return null
        }
    }

    /**
     * Type 2: then() passes task completion along with this latch.
     */
    constructor(latch: CountDownLatch) : this(2, latch)

    /**
     * Type 3: onFailure passes this manager and the exception to RemoteConfigManager.b.
     */
    constructor(manager: RemoteConfigManager) : this(3, manager)

    /**
     * Type 4: onResponse delivers parsed news lists to this lambda.
     */
    constructor(listener: Function1<IntranetNewsList, Unit>) : this(4, listener)

    /**
     * Types 5 and 6 differ only in which commons-lang callable interface get() invokes.
     */
    constructor(callable: Functions.FailableCallable<Any?, Throwable>) : this(5, callable)

    constructor(callable: FailableCallable<Any?, Throwable>) : this(6, callable)
}
