/*
 * Adapts one stored object to four callback interfaces. Each override casts it to the one type
 * that callback needs, so an instance only works in the role matching the object it was built
 * with. Any other call fails with ClassCastException.
 */
package app.callbacks4

import android.os.Bundle
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import com.android.volley.Response
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.bratanor.user.model.User
import com.bratanor.user.model.UserDto
import org.apache.commons.lang3.function.FailableBiConsumer

// One target object that, depending on use, is an easing name, a user callback,
// a wait target or an analytics proxy.
internal class ListenerAdapter(
    private val target: Any,
) : Interpolator, AnalyticsEventLogger, Response.Listener<Any>, FailableBiConsumer<Any, Any, Throwable> {

    /**
     * The target must be a String naming an easing curve. The Float input is widened to Double for
     * the curve, and the result is narrowed back.
     */
    override fun getInterpolation(input: Float): Float =
        Easing.getInterpolator(target as String)
            .get(input.toDouble())
            .toFloat()

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(response: Any) {
        (target as (User?) -> Unit).invoke((response as UserDto).user)
    }

    /**
     * The arguments must be a Long timeout in milliseconds and an Int of extra nanoseconds. The
     * caller must hold the target's monitor, or wait throws IllegalMonitorStateException.
     */
    override fun accept(timeout: Any, nanos: Any) {
        (target as java.lang.Object).wait(timeout as Long, nanos as Int)
    }

    override fun logEvent(eventName: String?, params: Bundle?) {
        AnalyticsDeferredProxy.b(target as AnalyticsDeferredProxy, eventName, params)
    }
}
