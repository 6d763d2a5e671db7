package androidx.core.widget

import app.listeners.ViewModelObserver
import com.bratanor.intranet.IntranetProxy

/**
 * Posted by IntranetProxy once it is built: from then on its intranetUser follows the stored user.
 */
class ObserveStoredUserRunnable(private val proxy: IntranetProxy) : Runnable {
    override fun run() {
        proxy.userRepository.user.observeForever(ViewModelObserver(proxy))
    }
}
