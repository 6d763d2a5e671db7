/*
 * Drives the intranet profile screen, its benefits and news fragments, the document menu and the
 * missing-documents screen through sign-in, sign-out and error cases. Users are signed in with
 * tokens issued by the Backend server and stored in the UserRepository singleton, which the
 * screens read when they are built. Tests then check the started activity, toasts, dialogs and the
 * repository's user. Before each test, the centre from the backend is parsed into the static
 * DefaultBratanorActivity.mShoppingCenter. LiveData observer counts are read by reflection, to
 * check that pausing, resuming or reattaching adds no observers.
 */
package com.bratanor.intranet

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import backend.Reply
import com.bratanor.app.activity.MainView
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.intranet.activity.*
import com.bratanor.intranet.fragment.MissingInfoFragment
import com.bratanor.intranet.model.*
import com.bratanor.intranet.repositories.IntranetRepository
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity
import com.bratanor.user.model.User
import com.bratanor.user.repositories.UserRepository
import com.google.gson.Gson
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import testsupport.Backend
import testsupport.waitFor

/**
 * These are phone numbers the backend issues tokens for, and the tests use each for a different
 * account case, such as non-personnel or missing approvals.
 */
private const val ANNA = "+358401234567"
private const val LIISA = "+358403456789"
private const val JUHA = "+358406789012"
private const val SARI = "+358405678901"
private const val MIKKO = "+358402345678"

@RunWith(RobolectricTestRunner::class)
class IntranetJobsTest {
    @get:Rule val backend = Backend()

    /**
     * These are getters, not stored values, so each call reads whatever the runtime and the
     * repository hold at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val users get() = UserRepository.getInstance(app)
    private lateinit var center: ShoppingCenter

    @Before fun reset() {
        center = Gson().fromJson(backend.server.data("shoppingcenter"), ShoppingCenter::class.java)
        DefaultBratanorActivity.mShoppingCenter = center
    }

    /**
     * Wraps waitFor in an assertion, so a condition that never holds fails the test.
     */
    private fun until(c: () -> Boolean) = assertTrue(waitFor(c))

    /**
     * Issues a token for the phone, then fetches that user. Either callback ends the wait, but the
     * repository must also hold a user before the token is returned.
     */
    private fun login(phone: String) = backend.server.issueToken(phone).also {
        var done = false
        users.fetchUser(User(userToken = it), { done = true }, { done = true })
        until { done && users.user.value != null }
    }

    /**
     * Saves a personnel user directly, without any fetch, so the screen's own load decides the
     * outcome. The community defaults to 1, and one test passes 9 to get empty lists.
     */
    private fun save(token: String?, community: String = "1") =
        users.save(User(userToken = token, communityId = community, personnelUser = true))

    private fun profile() = Robolectric.buildActivity(IntranetUserProfile::class.java).setup().get()

    /**
     * Returns the class name of the next started activity, or null when none was started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * Counts registered observers by reading LiveData's private mObservers map through reflection,
     * so it depends on that field's name in the lifecycle library.
     */
    private fun observers(data: LiveData<*>) = (LiveData::class.java.getDeclaredField("mObservers")
        .apply { isAccessible = true }.get(data) as SafeIterableMap<*, *>).size()

    /**
     * A sign-out must finish the screen, open the thank-you screen, show the reason as the latest
     * toast and clear the stored user.
     */
    private fun assertSignedOut(a: Activity, reason: Int) {
        until { a.isFinishing }
        assertEquals(IntranetThankyouActivity::class.java.name, started(a))
        assertEquals(a.getString(reason), ShadowToast.getTextOfLatestToast())
        assertEquals(null, users.user.value)
    }

    @Test fun i1_segmentsAndPagerFollowEachOther() {
        login(ANNA)
        val a = profile()
        // There are three pages: the news segment maps to page 2 and the benefits segment to page
        // 1.
        until { a.viewPager.adapter?.count == 3 }
        a.newsSegment.performClick()
        assertEquals(2, a.viewPager.currentItem)
        a.benefitsSegment.performClick()
        assertEquals(1, a.viewPager.currentItem)
        // Setting the page directly must move the selection back to the first segment only.
        a.viewPager.currentItem = 0
        assertEquals(listOf(true, false, false), a.segments.map { it.isSelected })
        // With no user stored, a new profile screen hides its progress bar and signs out with the
        // deleted reason.
        users.removeUser()
        val empty = profile()
        assertEquals(View.GONE, empty.findViewById<View>(R.id.progressBar).visibility)
        assertSignedOut(empty, R.string.intranet_logout_reason_deleted)
    }

    @Test fun i2_profileCardAndInfoScreen() {
        login(ANNA)
        val a = profile()
        until { a.findViewById<TextView>(R.id.name)?.text == "Anna Virtanen" }
        assertEquals("Aurora Fashion", a.findViewById<TextView>(R.id.store_name).text)
        // Opens the profile info fragment from the menu; idling lets the fragment transaction run
        // before its view is read.
        shadowOf(a).clickMenuItem(R.id.view_profile)
        shadowOf(a.mainLooper).idle()
        val info = a.intranetProfileInfoFragment
        assertEquals("anna.virtanen@example.com", info.requireView().findViewById<TextView>(R.id.email_address).text)
        shadowOf(a).clickMenuItem(android.R.id.home)
        shadowOf(a.mainLooper).idle()
        // Home from the info fragment removes that fragment while leaving the profile screen open.
        assertFalse(info.isAdded || a.isFinishing)
    }

    @Test fun i3_logOutAfterConfirmation() {
        login(ANNA)
        val a = profile()
        shadowOf(a).clickMenuItem(R.id.log_out)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { a.isFinishing }
        assertEquals(null, users.user.value)
    }

    /**
     * Waits for the expected number of user documents before building the menu, because the menu
     * is prepared from them.
     */
    private fun documentMenu(a: IntranetUserProfile, count: Int) = PopupMenu(a, a.viewPager).menu.also { menu ->
        until { a.userDocuments.size == count }
        a.onCreateOptionsMenu(menu)
        a.onPrepareOptionsMenu(menu)
    }

    @Test fun i4_documentMenuItemsForOneAndTwoDocuments() {
        login(ANNA)
        val one = documentMenu(profile(), 1)
        // With one document, the terms item covers both documents and the privacy item is hidden.
        assertEquals("Terms of service and privacy policy", one.findItem(R.id.terms_of_service).title)
        assertFalse(one.findItem(R.id.privacy_policy).isVisible)
        // The account for this phone has two documents, so the terms and privacy items are shown
        // separately.
        save(backend.server.issueToken(JUHA))
        val a = profile()
        val two = documentMenu(a, 2)
        assertEquals("Terms of service", two.findItem(R.id.terms_of_service).title)
        assertTrue(two.findItem(R.id.privacy_policy).isVisible)
        // The privacy item opens its document URL and applies the slide-in animation.
        two.performIdentifierAction(R.id.privacy_policy, 0)
        assertEquals("https://www.example.com/loyalty/privacy", shadowOf(a).nextStartedActivity.dataString)
        assertEquals(R.anim.activity_slide_in_right, shadowOf(a).pendingTransitionEnterAnimationResourceId)
    }

    @Test fun i5_expiredTokenSignsOutAndApprovedTermsReloadBenefitsAndNews() {
        // A token the server does not know must sign out with the expired reason.
        save("no-such-token")
        assertSignedOut(profile(), R.string.intranet_logout_reason_expired)
        save(backend.server.issueToken(LIISA))
        val a = profile()
        // This account has terms to approve again, so the profile screen launches the re-approval
        // screen.
        until { started(a) == ReApprovalTermsOfServiceActivity::class.java.name }
        val terms = Robolectric.buildActivity(ReApprovalTermsOfServiceActivity::class.java).setup().get()
        until { terms.findViewById<TextView>(R.id.terms_of_service_first_t).text.isNotEmpty() }
        // Ticks both boxes in order, then continues.
        listOf(R.id.terms_checkbox, R.id.age_check, R.id.continue_btn).forEach { terms.findViewById<View>(it).performClick() }
        until { terms.isFinishing }
        // Handing RESULT_OK back to the profile screen must make it reload both news and benefits.
        shadowOf(a).receiveResult(terms.intent, Activity.RESULT_OK, null)
        until { a.intranetNewsFragment.adapter.itemCount == 3 && a.personnelBenefitsFragment.indexItems.isNotEmpty() }
    }

    @Test fun i6_benefitsGroupedSortedAndIndexed() {
        login(ANNA)
        val screen = Robolectric.buildActivity(IntranetUserProfile::class.java).setup()
        val f = screen.get().personnelBenefitsFragment
        until { f.indexItems.isNotEmpty() }
        // The observer count is taken before a pause and resume; an equal count afterwards means
        // resuming registered none.
        val watching = observers(f.viewModel.personnelBenefitsList)
        screen.pause().resume()
        assertEquals(watching, observers(f.viewModel.personnelBenefitsList))
        // Headers are listed by first character and benefits by store name. A name starting with a
        // digit falls under #, and Ä sorts after the plain letters. Items that are neither a
        // header nor a benefit map to -, which is why the expected list has one between groups.
        assertEquals(listOf("#", "24/7 Fitness", "-", "A", "Apteekki Keskusta", "Aurora Fashion", "-", "C", "Café Sointu",
            "-", "K", "Kirjakauppa Sana", "-", "Ä", "Ärrä Kioski"), f.benefitItems.map {
            (it as? PersonnelBenefitHeaderItem)?.storeNameFirstCharacter ?: (it as? PersonnelBenefit)?.store?.name ?: "-" })
        // The header items also serve as the index, five in all, and the first one starts
        // selected.
        val index = f.indexItems.map { it as PersonnelBenefitHeaderItem }
        assertTrue(index[0].isSelected)
        // Tapping the second index entry must select only that header, and scrolling back to the
        // top must select the first again.
        f.requireView().findViewById<RecyclerView>(R.id.index_recycler_view).getChildAt(1).performClick()
        shadowOf(f.requireActivity().mainLooper).idle()
        assertEquals(listOf(false, true, false, false, false), index.map { it.isSelected })
        f.benefitsRecyclerView.scrollToPosition(0)
        shadowOf(f.requireActivity().mainLooper).idle()
        assertEquals(listOf(true, false, false, false, false), index.map { it.isSelected })
    }

    @Test fun i7_newsListedWithTitle() {
        login(ANNA)
        val a = profile()
        val f = a.intranetNewsFragment
        until { f.adapter.itemCount == 3 }
        // Page 2 is the news page, and the action bar must show the news title.
        a.viewPager.currentItem = 2
        assertEquals(a.getString(R.string.intranet_news_view_title), a.supportActionBar!!.title.toString())
    }

    @Test fun i6_i7_emptyListsShowEmptyItem() {
        // Community 9 has no news or benefits, so the news fragment shows its empty view and the
        // benefits list holds one empty item.
        save(backend.server.issueToken(ANNA), "9")
        val a = profile()
        until { a.intranetNewsFragment.emptyView.visibility == View.VISIBLE }
        assertEquals(1, a.personnelBenefitsFragment.benefitItems.size)
    }

    @Test fun i8_noTokenRequestsNothingAndServerErrorShowsDialog() {
        var asked = 0
        // Counts requests to the news path and answers every one with a 500.
        backend.server.get("legacy/intranet-news") { asked++; Reply.error(500, "Server error") }
        save(null)
        // Without a token, the repository must call neither callback and send no request.
        IntranetRepository.getInstance(app).getIntranetNewsData({ fail() }, { fail() })
        save(backend.server.issueToken(ANNA))
        profile()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Only the profile screen's request reached the server, and its error brought up a dialog.
        assertEquals(1, asked)
    }

    @Test fun m1_approveMissingDocumentsAndBack() {
        save(backend.server.issueToken(SARI))
        // After recreate(), exactly one fragment must remain in the manager.
        val a = Robolectric.buildActivity(MissingInfoActivity::class.java).setup().recreate().get()
        val f = a.supportFragmentManager.fragments.single() as MissingInfoFragment
        until { f.viewModel.loyaltyDocuments.value != null }
        // Detaching and reattaching the fragment must leave exactly one observer on the documents.
        a.supportFragmentManager.beginTransaction().detach(f).commitNow()
        a.supportFragmentManager.beginTransaction().attach(f).commitNow()
        assertEquals(1, observers(f.viewModel.loyaltyDocuments))
        val ok = a.findViewById<View>(R.id.ok)
        // OK stays disabled until the edit control approves the document; the link itself only
        // opens the URL.
        assertFalse(ok.isEnabled)
        a.findViewById<View>(R.id.terms_and_privacy).performClick()
        assertEquals("https://www.example.com/loyalty/terms-and-privacy", shadowOf(a).nextStartedActivity.dataString)
        a.findViewById<View>(R.id.terms_and_privacy_edit).performClick()
        assertTrue(ok.isEnabled)
        ok.performClick()
        until { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The server now lists document 3 as approved for this account.
        assertEquals("[3]", backend.server.userByPhone(SARI)!!["approvedDocumentIds"].toString())
        val back = Robolectric.buildActivity(MissingInfoActivity::class.java).setup().get()
        // Going back without approving signs the user out and opens the main screen.
        back.onBackPressed()
        assertEquals(null, users.user.value)
        assertEquals(MainView::class.java.name, started(back))
    }

    @Test fun a8_notPersonnelAndDeletedUsersAreSignedOut() {
        // An account that is not personnel is signed out with its own reason.
        login(MIKKO)
        assertSignedOut(profile(), R.string.intranet_logout_reason_not_personnel)
        login(ANNA)
        // Once the user is removed from the server's list, the next profile load must report the
        // account as deleted.
        backend.server.data("users").asJsonArray.remove(backend.server.userByPhone(ANNA))
        assertSignedOut(profile(), R.string.intranet_logout_reason_deleted)
    }
}
