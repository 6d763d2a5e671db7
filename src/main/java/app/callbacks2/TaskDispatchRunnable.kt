/*
 * Wraps one of four jobs in a Runnable. The private primary constructor is reached only through
 * the four secondary constructors, which pair the target with a type code from 0 to 3, and run
 * dispatches on that code and casts target back. Code 3 calls a no-argument function. Code 0
 * passes an END TRANSACTION statement to onQuery on target.b, and code 1 passes a
 * WorkInitializerCriticalSection to target.d.runCriticalSection. Code 2 fills in
 * TransportManager's fields and then hands pending entries from target.b to target.i.
 */
package app.callbacks2

import android.content.Context
import android.content.pm.PackageManager
import androidx.room.c_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.perf.BuildConfig
import com.google.firebase.perf.application.AppStateMonitor
import com.google.firebase.perf.config.ConfigResolver
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.util.Rate
import com.google.firebase.perf.v1.AndroidApplicationInfo
import com.google.firebase.perf.v1.ApplicationInfo
import dispatch.LogEventTask
import scheduling.WorkInitializerCriticalSection
import transport.LogSourceCache
import transport.RateLimitedLogger
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

// Runs one of several tasks, chosen by the constructor that was used.
class TaskDispatchRunnable private constructor(
    val type: Int,
    val target: Any) : Runnable {

    constructor(target: Function0<*>) : this(3, target)

    constructor(target: c_2) : this(0, target)

    constructor(target: WorkInitializer) : this(1, target)

    constructor(target: TransportManager) : this(2, target)

    override fun run() {
        when (type) {
            3 -> {
                target as () -> Unit
                target()
            }
            0 -> {
                target as c_2
                // Sends the literal statement with an immutable empty argument list.
                target.b.onQuery("END TRANSACTION", Collections.emptyList())
            }
            1 -> {
                target as WorkInitializer
                target.d.runCriticalSection(WorkInitializerCriticalSection(target))
            }
            2 -> {
                target as TransportManager
                // Order matters: target.j must be set first because the package name, the logger
                // and the version lookup below all read it.
                target.j = target.d.getApplicationContext()
                target.o = target.j.getPackageName()
                target.k = ConfigResolver.getInstance()
                target.l = RateLimitedLogger(target.j, Rate(100L, 1, TimeUnit.MINUTES), 500L)
                target.m = AppStateMonitor.getInstance()
                // target.k must already be set here, since the cache is built from the log source
                // name that k returns.
                target.h_4 = LogSourceCache(target.g, target.k.getAndCacheLogSourceName())
                // Wrapping TransportManager.s in a WeakReference means that this registration
                // alone does not keep it reachable.
                target.m.registerForAppState(WeakReference(TransportManager.s))
                target.n = ApplicationInfo.newBuilder()
                target.n.setGoogleAppId(target.d.getOptions().getApplicationId())
                val androidApplicationInfoBuilder =
                    AndroidApplicationInfo.newBuilder().setPackageName(target.o)
                        .setSdkVersion(BuildConfig.FIREPERF_VERSION_NAME)
                val context: Context = target.j
                // Falls back to an empty string when the package lookup throws
                // NameNotFoundException or reports a null versionName, so setVersionName always
                // receives a non-null value.
                var versionName = ""
                try {
                    versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) { /* swallow */ }
                target.n.setAndroidAppInfo(androidApplicationInfoBuilder.setVersionName(versionName))
                // Set only after the application info above is fully assembled.
                target.c.set(true)
                // Polls until isEmpty reports true, and wraps each non-null element together with
                // target in a LogEventTask executed by target.i. A null from poll is skipped by
                // the safe call.
                while (!target.b.isEmpty()) {
                    target.b.poll()?.also { target.i.execute(LogEventTask(target, it)) }
                }
            }
        }
    }
}
