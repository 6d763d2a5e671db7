/*
 * Robolectric tests that drive the user repositories and the terms re-approval screen against the
 * HTTP server that the Backend rule starts for each test. Each test first asks that server for a
 * token for a phone number and saves a User holding only that token, so later repository calls
 * send it as the user's token. Answers arrive on other threads, so every wait goes through
 * waitFor, which pumps the main looper until a flag set in a callback holds. Server-side changes,
 * such as an approved document, last only for that test's server.
 */
package com.bratanor.user

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bratanor.app.activity.MainView
import com.bratanor.commonuser.R
import com.bratanor.hyperinutils.data.response.ApiErrorEntity
import com.bratanor.hyperinutils.data.response.LoyaltyTermNotApprovedError
import com.bratanor.hyperinutils.data.response.UserSessionExpiredError
import com.bratanor.login.activity.LoginActivity
import com.bratanor.user.activity.ReApprovalTermsOfServiceActivity
import com.bratanor.user.helper.LoyaltyErrorHandler
import com.bratanor.user.model.User
import com.bratanor.user.repositories.UserDocumentsRepository
import com.bratanor.user.repositories.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.Backend
import testsupport.waitFor

/**
 * The users data must hold this number with a loyalty document still unapproved: u1 relies on the
 * first fetch answering 403.
 */
private const val LIISA = "+358403456789"

@RunWith(RobolectricTestRunner::class)
class UserJobsTest {
    /**
     * Gives each test a new server with its own data cache, and clears the app's singletons
     * afterwards.
     */
    @get:Rule val backend = Backend()

    /**
     * Looked up on each use rather than stored, so every access reaches the instance getInstance
     * returns at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val users get() = UserRepository.getInstance(app)

    private fun login(phone: String) = backend.server.issueToken(phone).also { users.save(User(userToken = it)) }

    private fun screen() = Robolectric.buildActivity(ReApprovalTermsOfServiceActivity::class.java).setup().get()

    /**
     * Returns null when the fetch succeeds and the error otherwise. The assertion fails the test
     * if neither callback runs within ten seconds, instead of letting a hang pass as null.
     */
    private fun fetchError(token: String): ApiErrorEntity? {
        var done = false
        var error: ApiErrorEntity? = null
        users.fetchUser(User(userToken = token), { done = true }, { error = it; done = true })
        assertTrue(waitFor { done })
        return error
    }

    @Test fun u1_reApprovalScreenApprovesTermsAndBackOffersLogOut() {
        val token = login(LIISA)
        assertTrue(fetchError(token) is LoyaltyTermNotApprovedError)
        val activity = screen()
        val terms = activity.findViewById<TextView>(R.id.terms_of_service_first_t)
        // The terms text is filled in only after the documents arrive from the server.
        assertTrue(waitFor { terms.text.isNotEmpty() })
        assertEquals(activity.getString(R.string.user_document_accept_text) + " Terms of service", terms.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.privacy_row).visibility)
        assertEquals(true, activity.viewModel().privacyPolicy.value)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.age_check).visibility)
        val next = activity.findViewById<View>(R.id.continue_btn)
        // Continue stays disabled until both the terms box and the age box are ticked.
        activity.findViewById<View>(R.id.terms_checkbox).performClick()
        assertFalse(next.isEnabled)
        activity.findViewById<View>(R.id.age_check).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // After approval, the same token fetches without error, and the fetched user is stored.
        assertEquals(null, fetchError(token))
        assertEquals("Liisa", users.user.value!!.firstName)

        val leaving = screen()
        // Leaving asks for confirmation. The negative button logs the user out, opens MainView and
        // finishes the screen.
        leaving.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(leaving.getString(R.string.re_approval_terms_of_service_are_you_sure_desc),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(waitFor { users.user.value == null })
        assertEquals(MainView::class.java.name, shadowOf(leaving).nextStartedActivity.component!!.className)
        assertTrue(leaving.isFinishing)
    }

    @Test fun u1_approvalResultRunsTheKeptRetryOnce() {
        var runs = 0
        users.requestCodeMap[LoyaltyErrorHandler.REQUEST_CODE_RE_APPROVAL] = { runs++ }
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        LoyaltyErrorHandler.onUserDocumentNotApproval(host)
        val asked = shadowOf(host).nextStartedActivity
        // Delivering the same OK result twice must run the kept retry only once, so the entry is
        // expected to be used up by its first run.
        repeat(2) { shadowOf(host).receiveResult(asked, Activity.RESULT_OK, null) }
        assertEquals(1, runs)
    }

    @Test fun u2_failedApprovalIsLoggedWithIdsAndPassedOn() {
        login(LIISA)
        var error: ApiErrorEntity? = null
        // The server refuses the whole list with a 400 if any id is not one of this user's
        // documents.
        UserDocumentsRepository.getInstance(app).sendDocumentsApprovalStatus(listOf(1, 9), {}, { error = it })
        assertTrue(waitFor { error != null })
        assertEquals(400, error!!.statusCode)
        assertEquals("Unknown document for this user", error!!.responseMessage)
        assertTrue(ShadowLog.getLogsForTag("UserDocuments").any { it.msg == "Documents [1, 9] acceptance status sent failed" })
    }

    @Test fun u3_fetchStoresTheUserAndErrorsReachTheCallbacks() {
        val token = login("+358401234567")
        assertEquals(null, fetchError(token))
        val user = users.user.value!!
        assertEquals(listOf("Anna", "Virtanen", token), listOf(user.firstName, user.lastName, user.userToken))
        // A token the server never issued answers 401, which becomes UserSessionExpiredError.
        assertTrue(fetchError("unknown") is UserSessionExpiredError)
        var generic: ApiErrorEntity? = null
        users.save(User(userToken = "unknown"))
        UserDocumentsRepository.getInstance(app).getUnapprovedLoyaltyDocuments({}, { generic = it })
        assertTrue(waitFor { generic != null })
        // For the documents call, the same 401 reaches the callback as a generic error message id.
        assertEquals(listOf(401, R.string.error_generic), listOf(generic!!.statusCode, generic!!.errorMessagesId))
    }
}
