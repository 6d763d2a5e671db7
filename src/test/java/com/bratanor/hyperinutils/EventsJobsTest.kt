/*
 * Covers the events list and details screens, the events repository, the opening hours list and
 * the testing environment picker, each fed by the Backend rule. Screens load asynchronously, so
 * every check polls with waitFor. The events list also needs the main looper's clock to move,
 * which waitWithClock does by 50 ms on each poll.
 */
package com.bratanor.hyperinutils

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.callbacks3.ResponseHandler
import app.repositories.saveEvents
import com.bratanor.hyperinutils.activity.EventDetailsView
import com.bratanor.hyperinutils.activity.EventsView
import com.bratanor.hyperinutils.activity.OpeningHoursView
import com.bratanor.hyperinutils.models.Event
import com.bratanor.hyperinutils.repositories.EventsRepository
import com.bratanor.hyperinutils.testing.TestingEnvironmentSetupActivity
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Backend
import testsupport.waitFor
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EventsJobsTest {
    @get:Rule val backend = Backend()

    // The events arrive 300 ms after they are saved, so the clock has to move.
    private fun waitWithClock(done: () -> Boolean) =
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    @Test
    fun h3_eventsListAndDetails() {
        val list = Robolectric.buildActivity(EventsView::class.java).setup().get()
        // Three items are expected; the null-safe chain keeps polling while the list view or its
        // adapter is not yet set.
        assertTrue(waitWithClock { (list.findViewById<RecyclerView>(R.id.events_list)?.adapter?.itemCount ?: 0) == 3 })
        assertEquals(View.GONE, list.mProgressBar.visibility)
        // The host runs the manifest's PicassoProvider; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The details screen gets the event id as an extra, and id 101 must match an event the
        // backend serves.
        val intent = Intent(list, EventDetailsView::class.java).putExtra(EventDetailsView.EXTRA_EVENT_ID, 101)
        val details = Robolectric.buildActivity(EventDetailsView::class.java, intent).setup().get()
        assertTrue(waitFor { details.findViewById<TextView>(R.id.event_title).text.toString() == "Christmas market" })
        assertEquals("Every weekend in December", details.findViewById<TextView>(R.id.event_secondary_title).text.toString())
        assertEquals(View.GONE, details.mProgressBar.visibility)
    }

    @Test
    fun h3_saveEventsKeepsOnlySavedIds() {
        val repository = EventsRepository(ApplicationProvider.getApplicationContext())
        // Each event's date is id seconds after the epoch; only the id matters to the assertion.
        fun event(id: Int) = Event(id, "t$id", "", Date(id * 1000L), "i", "c", null)
        runBlocking { saveEvents(repository, listOf(event(1), event(2))) }
        // The second save overlaps the first on id 2 only. Keeping only saved ids therefore drops
        // 1 and adds 3, which leaves {2, 3}.
        runBlocking { saveEvents(repository, listOf(event(2), event(3))) }
        // events() is LiveData whose value may update after the save returns, so the id set is
        // polled until it matches.
        assertTrue(waitFor { repository.events().value?.map { it.id }?.toSet() == setOf(2, 3) })
    }

    @Test
    fun h4_openingHoursList() {
        val activity = Robolectric.buildActivity(OpeningHoursView::class.java).setup().get()
        // Two places with three and two rows of hours.
        assertTrue(waitFor { (activity.findViewById<LinearLayout>(R.id.opening_hours_list)?.childCount ?: 0) == 7 })
    }

    @Test
    fun h10_environmentChosenAndSaved() {
        val activity = Robolectric.buildActivity(TestingEnvironmentSetupActivity::class.java).setup().get()
        // Four environments are expected once the list from the backend is parsed.
        assertTrue(waitFor { activity.environments.size == 4 })
        activity.findViewById<Spinner>(R.id.spinner).setSelection(1)
        // Picking a spinner position must set selectedEnvironment to that same object, so the
        // check is by identity.
        assertTrue(waitFor { activity.selectedEnvironment === activity.environments[1] })
        activity.findViewById<Button>(R.id.save).performClick()
        assertTrue(activity.isFinishing)
        val prefs = activity.getSharedPreferences("testing_environment", Context.MODE_PRIVATE)
        // Saving writes the chosen environment's base URL to the testing_environment preferences,
        // and that URL must equal the backend server's own.
        assertEquals(backend.server.baseUrl, prefs.getString("base_url", null))
    }

    @Test
    fun h10_badLineShowsErrorAndKeepsDefault() {
        val activity = Robolectric.buildActivity(TestingEnvironmentSetupActivity::class.java).setup().get()
        // The first line parses but the second does not. The whole list is then replaced by the
        // default alone, and an error status is shown.
        ResponseHandler(activity).onResponse("Local,http://127.0.0.1:1/,local,ok\nbroken line")
        assertEquals(listOf(activity.defaultEnvironment.value), activity.environments)
        assertEquals("Error parsing environments", activity.findViewById<TextView>(R.id.testing_environment_status).text.toString())
    }
}
