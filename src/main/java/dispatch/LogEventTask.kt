package dispatch

import com.google.firebase.perf.transport.TransportManager

// Sends one queued metric, with the application info, through the log source's transport unless
// the rate limit is used up.
class LogEventTask(private val transportManager: TransportManager, private val metric: Any) : Runnable {

    override fun run() {
        if (transportManager.l.tryAcquire()) {
            transportManager.h_4.log(Pair(transportManager.n.build(), metric))
        }
    }
}
