package testsupport

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.bratanor.app.ShoppingCenterProxy
import com.bratanor.app.data.BratanorURL
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.hyperinutils.data.DefaultBratanorURL
import com.bratanor.hyperinutils.db.EventsDatabase
import com.bratanor.intranet.IntranetProxy
import com.bratanor.intranet.repositories.IntranetRepository
import com.bratanor.login.CommonLoginProxy
import com.bratanor.user.DefaultCommonUserProxy
import com.bratanor.user.repositories.UserDocumentsRepository
import com.bratanor.user.repositories.UserRepository
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in backend in-process on a free port and points the app's base-URL setting at it. */
class Backend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        // lifecycle 2.3 keeps its view-model factory, with the first test's Application, in a static field
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server = BackendServer().apply { start() }
        System.setProperty("bratanor.base.url", server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty("bratanor.base.url")
        // The app's singletons hold this test's Application: the next test's Application builds its own
        for (c in listOf(UserRepository::class, UserDocumentsRepository::class, EventsDatabase::class, DefaultBratanorURL::class,
                BratanorURL::class, DefaultCommonUserProxy::class, BratanorDataLoader::class, ShoppingCenterProxy::class,
                CommonLoginProxy::class, IntranetProxy::class, IntranetRepository::class)) {
            c.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}

/** Pumps the main looper until [done] holds or ten seconds pass; Volley answers on its own threads. */
fun waitFor(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}
