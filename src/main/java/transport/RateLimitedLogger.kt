package transport

import android.content.Context
import com.google.firebase.perf.util.Rate

// Token bucket: starts full with capacity tokens and refills at rate; each logged event takes one.
class RateLimitedLogger(context: Context, private val rate: Rate, private val capacity: Long) {

    private var tokens = capacity.toDouble()
    private var lastRefillMillis = System.currentTimeMillis()

    @Synchronized
    fun tryAcquire(): Boolean {
        val now = System.currentTimeMillis()
        tokens = minOf(capacity.toDouble(), tokens + (now - lastRefillMillis) / 1000.0 * rate.tokensPerSeconds)
        lastRefillMillis = now
        if (tokens < 1) return false
        tokens -= 1
        return true
    }
}
