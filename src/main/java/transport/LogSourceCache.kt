package transport

import java.util.function.Consumer
import java.util.function.Function

// Opens the transport for the log source on first use and keeps it for later events.
class LogSourceCache(
    private val transportFactory: Function<String, Consumer<Any?>>,
    private val logSourceName: String) {

    private var transport: Consumer<Any?>? = null

    @Synchronized
    fun log(event: Any?) {
        val current = transport ?: transportFactory.apply(logSourceName).also { transport = it }
        current.accept(event)
    }
}
