/*
 * Tests the phone-number login flow: requesting a PIN, the verification fragment, the error
 * dialogs, and leaving while a code is being checked. One LoginActivity controller is built lazily
 * per test and reached through activity, so after recreate() the helpers read the new instance.
 * The Backend server records the PIN issued for each phone, which the tests read to type either
 * the right code or a wrong one. Dialog checks compare the latest dialog with the one shown before
 * the action, so a dialog left over from an earlier step cannot pass.
 */
package com.bratanor.login

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.android.volley.RequestQueue
import com.bratanor.bratanor_network.api.BratanorDataLoader
import com.bratanor.commonlogin.R
import com.bratanor.login.activity.LoginActivity
import com.bratanor.user.repositories.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.Backend
import testsupport.waitFor

private const val ANNA = "+358401234567"

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @get:Rule val backend = Backend()

    /**
     * The activity is built on first use; the getter below returns the controller's current
     * instance, which changes after recreate().
     */
    private val screen by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup() }
    private val activity: LoginActivity get() = screen.get()

    /**
     * Returns null while the phone-number step is showing.
     */
    private fun verification() =
        activity.supportFragmentManager.findFragmentById(R.id.login_content) as? LoginVerificationFragment

    private fun requestPin(phone: String) {
        activity.findViewById<EditText>(R.id.login_phone_number).setText(phone)
        activity.findViewById<View>(R.id.login_button).performClick()
    }

    private fun openVerification(phone: String): LoginVerificationFragment {
        requestPin(phone)
        assertTrue(waitFor { verification() != null })
        return verification()!!
    }

    /**
     * Picks a four-digit code that is sure to differ from the one issued for ANNA.
     */
    private fun wrongPin() = if (backend.server.issuedPins[ANNA] == "0000") "1111" else "0000"

    /** Does [action] and returns the message of the dialog it brings up. */
    private fun dialogAfter(action: () -> Unit): String {
        val before = ShadowDialog.getLatestDialog()
        action()
        // A new dialog object must appear; checking only the latest dialog would pass on one left
        // over from an earlier step.
        assertTrue(waitFor { ShadowDialog.getLatestDialog().let { it != null && it !== before } })
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    @Test fun l1_phoneNumberGetsPinAndOpensVerification() {
        openVerification(ANNA)
        assertEquals(4, backend.server.issuedPins[ANNA]!!.length)
        // The help text must still name the phone after the activity is recreated.
        screen.recreate()
        assertEquals("We sent a PIN by text message to $ANNA.",
            activity.findViewById<TextView>(R.id.pin_code_help).text.toString())
    }

    @Test fun l1_loginErrorsShowTheirDialogs() {
        assertEquals(activity.getString(R.string.common_user_login_error_in_phonenumber),
            dialogAfter { requestPin("+358400000000") })
        assertEquals(activity.getString(R.string.common_user_login_forbidden_error),
            dialogAfter { requestPin("+358404567890") })
        // Three PIN requests for the same number reach verification, and the fourth is refused as
        // too many.
        repeat(3) {
            openVerification("+358402345678")
            activity.supportFragmentManager.popBackStackImmediate()
        }
        assertEquals(activity.getString(R.string.common_user_verification_too_many_requests_error),
            dialogAfter { requestPin("+358402345678") })
        // Even the refused request leaves a verification fragment open, so it is popped before the
        // next case.
        assertTrue(waitFor { verification() != null })
        activity.supportFragmentManager.popBackStackImmediate()
        // With the server stopped the request cannot connect, and the no-connection dialog is
        // shown.
        backend.server.stop()
        assertEquals(activity.getString(R.string.error_no_connection), dialogAfter { requestPin(ANNA) })
    }

    @Test fun l2_rightPinLogsInSavesUserAndFinishes() {
        val fragment = openVerification(ANNA)
        val pin = activity.findViewById<EditText>(R.id.pin_edit)
        val warning = activity.findViewById<TextView>(R.id.verification_code_warning)
        // The warning stays hidden at two digits and shows at three, and Done on two digits brings
        // up a dialog; a full PIN hides the warning again.
        pin.setText("12")
        assertEquals(View.GONE, warning.visibility)
        dialogAfter { fragment.mDone.performClick() }
        pin.setText("123")
        assertEquals(View.VISIBLE, warning.visibility)
        assertEquals(activity.getString(R.string.core_verification_code_invalid), warning.text.toString())
        pin.setText(backend.server.issuedPins[ANNA])
        assertEquals(View.GONE, warning.visibility)
        fragment.mDone.performClick()
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val user = UserRepository.getInstance(activity).user.value!!
        assertEquals(ANNA, user.phoneNumber)
        // The saved token must belong to a user the server knows.
        assertTrue(backend.server.userByToken(user.userToken) != null)
    }

    @Test fun l2_l3_leavingWhileTheCodeIsCheckedShowsNothing() {
        // Reads the loader's private queue by reflection, so the test can count the verify
        // requests that have finished.
        val queue = BratanorDataLoader::class.java.getDeclaredField("requestQueue").apply { isAccessible = true }
            .get(BratanorDataLoader.getInstance(activity)) as RequestQueue
        var answered = 0
        queue.addRequestFinishedListener<Any> { if (it.url.endsWith("login/verify")) answered++ }
        val before = ShadowDialog.getLatestDialog()
        // There are three ways to send: the Done button, keyboard Done with the wrong PIN, and
        // keyboard Done after the third lambda overwrites it with the right PIN.
        for (send in listOf<(LoginVerificationFragment) -> Unit>(
                { it.mDone.performClick() }, { it.mPinEdit.onEditorAction(EditorInfo.IME_ACTION_DONE) },
                { it.mPinEdit.text = backend.server.issuedPins[ANNA]; it.mPinEdit.onEditorAction(EditorInfo.IME_ACTION_DONE) })) {
            val fragment = openVerification(ANNA)
            fragment.mPinEdit.text = wrongPin()
            val sent = answered
            send(fragment)
            // The fragment is left right after sending, and the wait for the request to finish
            // means its reply arrives with the fragment already gone.
            activity.supportFragmentManager.popBackStackImmediate()
            assertTrue(waitFor { answered > sent })
        }
        // None of the three replies brought up a dialog.
        assertSame(before, ShadowDialog.getLatestDialog())
    }

    @Test fun l3_keyboardDoneOnPinAndNewPinGoBack() {
        val fragment = openVerification(ANNA)
        val pin = activity.findViewById<EditText>(R.id.pin_edit)
        pin.setText("12")
        // Done on a short PIN shows the warning and sends nothing, so loading stays false.
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(View.VISIBLE, fragment.mVerificationCodeWarning.visibility)
        assertFalse(fragment.loading)
        pin.setText(wrongPin())
        // A wrong PIN shows the fragment's verification error text, and loading is reset
        // afterwards.
        assertEquals(fragment.verificationErrorText, dialogAfter { pin.onEditorAction(EditorInfo.IME_ACTION_DONE) })
        assertFalse(fragment.loading)
        assertFalse(activity.isFinishing)
        // New PIN disables itself and returns to the phone-number step.
        fragment.mNewPin.performClick()
        assertFalse(fragment.mNewPin.isEnabled)
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.login_content) is LoginFragment })
    }
}
