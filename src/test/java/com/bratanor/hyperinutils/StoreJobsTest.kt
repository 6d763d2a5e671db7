/*
 * Checks the store, offer, lunch and feedback screens and the store list filters on the main
 * screen, all against data from the Backend rule. Before each test, the shopping centre JSON from
 * the backend is parsed into the static DefaultBratanorActivity.mShoppingCenter, and after each
 * test it is cleared. Every activity opened through open() is kept in started, so close() can
 * pause, stop and destroy each one in turn. Small extension helpers read text, visibility and the
 * intent a click starts, which keeps most assertions to one line.
 */
package com.bratanor.hyperinutils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.*
import androidx.test.core.app.ApplicationProvider
import com.bratanor.app.activity.MainView
import com.bratanor.app.visiowebmap.VisioWebMapView
import com.bratanor.hyperinutils.activity.*
import com.bratanor.hyperinutils.fragment.StoreListFragment
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.hyperinutils.models.Store
import com.google.gson.Gson
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.Backend
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    @get:Rule val backend = Backend()
    /**
     * Holds the controllers of every activity this test opened, in opening order, for close() to
     * tear down.
     */
    private val started = mutableListOf<ActivityController<*>>()
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before fun loadCentre() {
        // The centre is filled before any screen is built, because screens opened in setup() may
        // read it.
        DefaultBratanorActivity.mShoppingCenter = Gson().fromJson(backend.server.data("shoppingcenter"), ShoppingCenter::class.java)
    }

    @After fun close() {
        started.forEach { it.pause().stop().destroy() }
        DefaultBratanorActivity.mShoppingCenter = null
    }

    /**
     * Because T is reified, one helper builds any activity class. extras is applied to the intent
     * before the controller is recorded and set up.
     */
    private inline fun <reified T : Activity> open(noinline extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java).apply(extras)).also { started += it }.setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Clicks the view and returns the next activity Robolectric recorded as started. The return
     * type is non-null, so a click that starts nothing throws here.
     */
    private fun Activity.tap(id: Int): Intent = click(id).let { shadowOf(this).nextStartedActivity }
    private fun Intent.cls() = component!!.className
    /**
     * A child that is a TextView is read directly, and any other child is searched for id. The
     * default id of 0 therefore suits only lists whose children are all TextViews.
     */
    private fun LinearLayout.texts(id: Int = 0) =
        (0 until childCount).map { getChildAt(it).let { v -> (v as? TextView ?: v.findViewById(id)).text.toString() } }

    @Test fun h1_storeButtonsOpenTheirScreens() {
        val store = open<StoreDetailsView> { putExtra("storeId", 1) }
        assertTrue(waitFor { store.shown(R.id.store_offers_button) && store.shown(R.id.store_benefits_button) })
        assertEquals("Nordic Fashion", store.text(R.id.store_name))
        // The email button starts a chooser; the intent wrapped in EXTRA_INTENT carries the
        // mailto: data and exactly one address.
        val send = store.tap(R.id.store_email_button).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:" to "info@nordicfashion.example", send.dataString to send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("http://www.nordicfashion.example", store.tap(R.id.store_homepage_button).dataString)
        val offers = store.tap(R.id.store_offers_button)
        assertEquals(OffersView::class.java.name to 1, offers.cls() to offers.getIntExtra("storeId", 0))
        val map = store.tap(R.id.store_location_button)
        // The map intent carries both the store id and the store's space id.
        assertEquals(listOf(VisioWebMapView::class.java.name, 1, "A101"), listOf(map.cls(), map.getIntExtra("storeId", 0), map.getStringExtra("spaceId")))
        assertEquals(FeedbackView::class.java.name, store.tap(R.id.store_feedback_button).cls())
        val benefits = store.tap(R.id.store_benefits_button)
        // Benefits also open the offers screen, but they pass the whole Store as a parcelable
        // rather than the storeId extra.
        assertEquals(OffersView::class.java.name to 1, benefits.cls() to benefits.getParcelableExtra<Store>("store")!!.id)
        // isShown is true only if the view and all its parents are visible, so this confirms the
        // expanded section really appeared.
        store.click(R.id.store_expand_button)
        assertTrue(store.shown(R.id.store_expanded_layout))

        // Store 2 shows a lunch button, and tapping it passes the Store parcel to LunchView.
        val kitchen = open<StoreDetailsView> { putExtra("storeId", 2) }
        assertTrue(waitFor { kitchen.shown(R.id.store_lunch_button) })
        val lunch = kitchen.tap(R.id.store_lunch_button)
        assertEquals(LunchView::class.java.name to "Green Kitchen", lunch.cls() to lunch.getParcelableExtra<Store>("store")!!.name)
    }

    @Test fun h2_offerMapButtonAndStoreOffers() {
        val offer = open<OfferDetailsView> { putExtra("offerId", 3) }
        assertTrue(waitFor { offer.shown(R.id.offer_content) })
        val map = offer.tap(R.id.offer_map_button)
        assertEquals(3 to "A115", map.getIntExtra("storeId", 0) to map.getStringExtra("spaceId"))

        val offers = open<OffersView> { putExtra("storeId", 1) }
        val list = offers.findViewById<LinearLayout>(R.id.offers_list)
        assertTrue(waitFor { list.childCount > 0 })
        // Each row's text joins the offer title with its store name in parentheses, in the order
        // the server lists them.
        assertEquals(listOf("Winter coats -30% (Nordic Fashion)", "Scarf for 10 euros (Nordic Fashion)"), list.texts())
    }

    @Test fun h5_lunchMenusOfAllOrOneStore() {
        // Opens a LunchView with the given extras and returns its list once it has rows, so each
        // call waits on its own screen.
        fun lunch(extras: Intent.() -> Unit = {}) =
            open<LunchView>(extras).findViewById<LinearLayout>(R.id.lunch_list).also { assertTrue(waitFor { it.childCount > 0 }) }
        val all = lunch()
        assertEquals(listOf("Green Kitchen", "Noodle Bar Aalto"), all.texts(R.id.lunch_store_name))
        assertTrue(all.texts(R.id.lunch_menu)[0].startsWith("Lentil soup"))
        // A Store carrying only id 4 narrows the list to that one store's menu.
        assertEquals(listOf("Noodle Bar Aalto"), lunch { putExtra("store", Store(id = 4)) }.texts(R.id.lunch_store_name))
    }

    @Test fun h6_feedbackCheckedThenSent() {
        val form = open<FeedbackView>()
        val spinner = form.findViewById<Spinner>(R.id.feedback_store)
        assertTrue(waitFor { spinner.adapter != null })
        // Position 2 must end up as storeId 3 in the feedback the server records, checked at the
        // end.
        spinner.setSelection(2)
        form.findViewById<EditText>(R.id.feedback_message).setText("More poetry, please")
        form.click(R.id.feedback_next)
        // The send button exists only after the next step, so the wait is on its presence rather
        // than its visibility.
        assertTrue(waitFor { form.findViewById<View>(R.id.feedback_send) != null })
        assertEquals("Book Corner", form.text(R.id.feedback_summary_store))
        form.click(R.id.feedback_send)
        assertTrue(waitFor { form.shown(R.id.feedback_thanks) })
        assertEquals("Thank you for your feedback!", form.text(R.id.feedback_thanks))
        // The server keeps received feedback under the feedback key, and single() fails unless
        // exactly one entry was posted.
        val sent = backend.server.data("feedback").asJsonObject.getAsJsonArray("feedback").single().asJsonObject
        assertEquals(3 to "More poetry, please", sent.get("storeId").asInt to sent.get("message").asString)
    }

    @Test fun h7_storeRowFlagsAndFilters() {
        // commit() writes synchronously, so the language is set before MainView starts; the filter
        // title checked below is in English.
        app.getSharedPreferences("language_selection", 0).edit().putString("language", "en").commit()
        val main = open<MainView>()
        // The cast to a nullable type lets polling begin before any fragment exists, but any other
        // fragment type there would throw.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.main_content) as StoreListFragment?
        assertTrue(waitFor { shown()?.storeRows?.any { it.hasCoupons } == true })
        val fragment = shown()!!
        fun ids(flag: (StoreListFragment.StoreRow) -> Boolean) = fragment.storeRows.filter(flag).map { it.store.id }
        // Each flag filters the rows down to store ids: coupons give 1 and 2, lunch menus give 2
        // and 4, and offers give 1 and 3.
        assertEquals(listOf(listOf(1, 2), listOf(2, 4), listOf(1, 3)), listOf(ids { it.hasCoupons }, ids { it.hasLunchMenu }, ids { it.hasOffers }))
        val list = main.findViewById<ListView>(R.id.store_list)
        // Opens the filter panel, clicks a position in the given choice list, then reads store
        // names from the filtered list adapter.
        fun pick(panel: Int, position: Int): List<String> {
            main.click(R.id.filter_title)
            val choices = fragment.childFragmentManager.findFragmentById(panel)!!.requireView() as ListView
            choices.performItemClick(null, position, 0)
            return (0 until list.adapter.count).map { (list.adapter.getItem(it) as StoreListFragment.StoreRow).store.name }
        }
        assertEquals(listOf("Green Kitchen", "Noodle Bar Aalto"), pick(R.id.filter_categories, 3))
        // The filters combine: floor position 1 together with the restaurant category leaves no
        // store, and the title names both choices.
        assertEquals(emptyList<String>(), pick(R.id.filter_floors, 1))
        assertEquals("Restaurants, Floor 1", main.text(R.id.filter_title))
        assertEquals(listOf("Nordic Fashion", "Book Corner"), pick(R.id.filter_categories, 0))
    }
}
