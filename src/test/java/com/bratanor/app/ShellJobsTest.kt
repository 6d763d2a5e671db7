/*
 * Exercises the app shell under Robolectric against the local server from the Backend rule. It
 * covers the splash and main screens, the testing-environment and language flow, footer buttons
 * and badges, drawer items, the intranet button with push registration parameters, and search.
 * Helpers build the main view with English preselected, report which activity a click started, and
 * log a user in through the user repository, using waitFor for asynchronous results. The static
 * shopping center and the testing system property are reset around each test.
 */
package com.bratanor.app

import android.app.Activity
import android.view.*
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.appcompat.app.AlertDialog
import backend.Reply
import com.bratanor.app.activity.*
import com.bratanor.hyperinutils.DrawerListItem
import com.bratanor.hyperinutils.activity.*
import com.bratanor.hyperinutils.fragment.EmptyViewFragment
import com.bratanor.hyperinutils.interfaces.CommunicatorInterface
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.hyperinutils.testing.TestingEnvironmentSetupActivity
import com.bratanor.intranet.IntranetProxy
import com.bratanor.intranet.activity.IntranetUserProfile
import com.bratanor.intranet.menu.IntranetNoLoginMenuItemCreator
import com.bratanor.login.CommonLoginProxy
import com.bratanor.user.model.User
import com.bratanor.user.repositories.UserRepository
import com.google.gson.Gson
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.Backend
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * The rule exposes the server whose data and route replies tests change through data, get and
     * post.
     */
    @get:Rule val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()
    private val proxy get() = ShoppingCenterProxy.getInstance(app)
    /**
     * Re-read on each use, so it is the latest dialog at that moment, possibly null.
     */
    private val dialog get() = ShadowDialog.getLatestDialog()

    @Before fun reset() {
        // The shopping center is static, so it is cleared to keep one test's value from leaking
        // into the next.
        DefaultBratanorActivity.mShoppingCenter = null
    }

    /**
     * Only the testing-environment test switches testing mode on, and clearing it lets the other
     * tests run in normal mode.
     */
    @After fun clear() { System.clearProperty("bratanor.testing") }

    private fun prefs(name: String) = app.getSharedPreferences(name, 0)

    /**
     * A footer slot holds its button as the first child, which is null until content is added.
     */
    private fun footer(a: Activity, id: Int) = a.findViewById<ViewGroup>(id).getChildAt(0)

    private fun mainView(): MainView {
        // commit writes synchronously, so the language is stored before the activity starts.
        prefs("language_selection").edit().putString("language", "en").commit()
        val main = Robolectric.buildActivity(MainView::class.java).setup().get()
        // Returns only once the first footer button exists.
        return main.also { assertTrue(waitFor { footer(it, R.id.footer_button_1) != null }) }
    }

    /**
     * Runs the click, then names the activity it started, or gives null if none was started.
     */
    private fun opened(a: Activity, click: () -> Unit) = click().let { shadowOf(a).nextStartedActivity?.component?.className }

    /**
     * Works on a deep copy, so the server's own data is unchanged while the flag is set to false.
     */
    private fun centerWithout(flag: String) = Gson().fromJson(
        backend.server.data("shoppingcenter").asJsonObject.deepCopy().apply { addProperty(flag, false) },
        ShoppingCenter::class.java)

    private fun login() {
        // Fetches the user for a server-issued token with empty callbacks, then waits until the
        // proxy reports a login.
        UserRepository.getInstance(app).fetchUser(User(userToken = backend.server.issueToken("+358401234567")), {}, {})
        assertTrue(waitFor { proxy.isLoggedIn() })
    }

    @Test fun a1_appProxyAndSplashOpensMain() {
        val proxy = (app as CommunicatorInterface).shoppingCenterProxy as ShoppingCenterProxy
        // The app and the intranet proxy must share one shopping-center proxy instance.
        assertSame(proxy, IntranetProxy.getInstance(app).shoppingCenterProxy)
        assertEquals("VisioWebMapView", proxy.mapInfo.second.simpleName)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // The splash screen must finish itself and start MainView.
        assertEquals(MainView::class.java.name, opened(splash) { waitFor { splash.isFinishing } })
    }

    @Test fun a2_testingViewThenLanguageThenContent() {
        System.setProperty("bratanor.testing", "true")
        val main = Robolectric.buildActivity(MainView::class.java).setup().get()
        // In testing mode, the main view first starts the setup activity for a result.
        assertTrue(waitFor { shadowOf(main).peekNextStartedActivityForResult() != null })
        val testing = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TestingEnvironmentSetupActivity::class.java.name, testing.component!!.className)
        // Stores the local server's URL before that result is delivered.
        prefs("testing_environment").edit().putString("base_url", backend.server.baseUrl).commit()
        shadowOf(main).receiveResult(testing, Activity.RESULT_OK, null)
        // After the result, a dialog is showing and the footers stay empty until a language is
        // chosen.
        assertTrue(dialog.isShowing && footer(main, R.id.footer_button_1) == null)
        (dialog as AlertDialog).listView.performItemClick(null, 1, 1)
        // Clicking item 1 must store English, after which the footers load.
        assertEquals("en", prefs("language_selection").getString("language", null))
        assertTrue(waitFor { footer(main, R.id.footer_button_1) != null })
    }

    @Test fun a3_footersOpenScreens() {
        val main = mainView()
        fun open(id: Int) = opened(main) { footer(main, id).performClick() }
        assertEquals(EventsView::class.java.name, open(R.id.footer_button_1))
        // The second footer opens whichever map activity the proxy names.
        assertEquals(proxy.mapInfo.second.name, open(R.id.footer_button_2))
        assertEquals(OpeningHoursView::class.java.name, open(R.id.footer_button_3))
        // With opening hours disabled, the third footer must target OffersView instead.
        DefaultBratanorActivity.mShoppingCenter = centerWithout("openingHoursEnabled")
        assertEquals(OffersView::class.java, proxy.getThirdFooterBuilder().build().arguments!!.getSerializable("destinationClass"))
    }

    @Test fun a4_badges_andFailureDialog() {
        fun badge(a: Activity, id: Int) = footer(a, id).findViewById<TextView>(R.id.footer_badge)
        val main = mainView()
        // Both badges must show 3 from the server's default data.
        assertTrue(waitFor { badge(main, R.id.footer_button_1).text == "3" && badge(main, R.id.footer_button_2).text == "3" })
        // news/count now fails with 500, so a new main view must show an error dialog and hide the
        // first badge.
        backend.server.get("news/count") { Reply.error(500, "Down") }
        val failed = mainView()
        assertTrue(waitFor { dialog?.isShowing == true })
        assertEquals(View.GONE, badge(failed, R.id.footer_button_1).visibility)
    }

    @Test fun a5_drawerItems() {
        val main = mainView()
        val list = main.findViewById<ListView>(R.id.drawer_list)
        fun items(): List<DrawerListItem> {
            // The menu button is clicked before each read, so the list reflects the current login
            // and center.
            main.findViewById<View>(R.id.menu_button).performClick()
            return (0 until list.adapter.count).map { list.adapter.getItem(it) as DrawerListItem }
        }
        val out = items()
        // When logged out there are six items, and the last one is underlined and opens login.
        assertTrue(out.size == 6 && out[5].underline)
        assertEquals(CommonLoginProxy.getInstance(app).loginActivity.name, opened(main) { list.performItemClick(null, 5, 5) })
        login()
        // After login there are five items, with the intranet profile at index 4.
        assertEquals(listOf(5, IntranetUserProfile::class.java), items().let { listOf(it.size, it[4].destination) })
        val off = centerWithout("intranetFeatureEnabled")
        // The no-login creator yields one item when the intranet feature is on and none when it is
        // off.
        assertEquals(listOf(1, 0), listOf(proxy.shoppingCenter!!, off).map {
            IntranetNoLoginMenuItemCreator { true }.createItems(app, it, false, false).size })
        DefaultBratanorActivity.mShoppingCenter = off
        // With the feature off, the drawer keeps only the first four texts.
        assertEquals(out.take(4).map { it.text }, items().map { it.text })
    }

    @Test fun a6_a7_intranetButtonAndPushParams() {
        fun button(main: Activity = mainView()) = main.findViewById<Button>(R.id.intranet_button)
        // Each tap builds a fresh main view, so the button reflects the current login state.
        fun tap() = mainView().let { assertTrue(button(it).isShown); button(it).performClick(); shadowOf(it).nextStartedActivity }
        val login = tap()
        assertEquals(CommonLoginProxy.getInstance(app).loginActivity.name, login.component!!.className)
        // Login is opened with "for personnel" set to true.
        assertTrue(login.getBooleanExtra("for personnel", false))
        // When logged out, the registration parameters pass through unchanged.
        assertEquals(mapOf("token" to "t"), proxy.addParamsToRegistrationToServer(mutableMapOf("token" to "t")))
        login()
        assertEquals(IntranetUserProfile::class.java.name, tap().component!!.className)
        assertEquals(IntranetUserProfile::class.java, proxy.getCommonUserProxyInterface().getIntranetProfileView())
        // When logged in, an email address is added to the registration parameters.
        assertEquals("anna.virtanen@example.com", proxy.addParamsToRegistrationToServer(mutableMapOf())["emailAddress"])
        UserRepository.getInstance(app).fetchUser(User(userToken = backend.server.issueToken("+358402345678")), {}, {})
        // A second user who is not personnel must still be logged in, and then the button is
        // hidden.
        assertTrue(waitFor { proxy.isLoggedIn() && !proxy.getCommonUserProxyInterface().isAPersonnelUser() })
        assertEquals(View.GONE, button().visibility)
        UserRepository.getInstance(app).removeUser()
        assertTrue(waitFor { !proxy.isLoggedIn() })
        // Disabling the feature in the server data hides the button on a fresh main view while
        // logged out.
        backend.server.data("shoppingcenter").asJsonObject.addProperty("intranetFeatureEnabled", false)
        assertEquals(View.GONE, button().visibility)
    }

    @Test fun s1_searchResultsEmptyAndFailure() {
        val search = Robolectric.buildActivity(SearchResultView::class.java).setup().get()
        // Types the word and fires the search action as the keyboard would.
        fun find(word: String) = search.searchField.run { setText(word); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        find("coat")
        assertTrue(waitFor { search.searchResultFragment?.view != null })
        // Exactly one offer matches "coat".
        assertEquals(listOf("Winter coats -30%"), search.offers.map { it.title })
        find("nothing-like-this")
        // A search with no matches shows EmptyViewFragment in the content frame.
        assertTrue(waitFor { search.mFragmentManager.findFragmentById(R.id.content_frame) is EmptyViewFragment })
        // A failing search must show an error dialog and hide the progress bar.
        backend.server.post("search") { Reply.error(500, "Down") }
        find("coat")
        assertTrue(waitFor { dialog?.isShowing == true })
        assertEquals(View.GONE, search.findViewById<View>(R.id.progressBar).visibility)
    }
}
