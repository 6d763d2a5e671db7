/*
 * Runs three Robolectric tests against the shared activity base, its network helpers and the
 * permission-handling screen, with a Backend rule answering the requests. The static fields
 * mShoppingCenter and mLifts on DefaultBratanorActivity are shared by every activity instance. The
 * tests therefore set them directly, and the @After hook clears them so one test's data never
 * reaches the next. Each activity is built through Robolectric's setup(), which runs create, start
 * and resume before any handler under test is called. Replies that arrive asynchronously are
 * awaited with waitFor, whose Boolean result is asserted.
 */
package com.bratanor.hyperinutils

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.listeners.ActionClosure
import app.listeners.ActivityClickHandler
import app.listeners.ErrorResponseHandler
import app.search.ui.ErrorResponseListener
import app.search.ui.SearchErrorListener
import app.search.ui.SearchResponseHandler
import com.android.volley.VolleyError
import com.bratanor.app.activity.MainView
import com.bratanor.hyperinutils.activity.DefaultBratanorActivity
import com.bratanor.hyperinutils.activity.PermissionHandlingActivity
import com.bratanor.hyperinutils.data.ShoppingCenterWebservice
import com.bratanor.hyperinutils.models.MobileImages
import com.bratanor.hyperinutils.models.ShoppingCenter
import com.bratanor.user.DefaultCommonUserProxy
import com.bratanor.user.helper.CommonUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.Backend
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
    @get:Rule val backend = Backend()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * These statics outlive both the activity and the test instance, so they must be reset by hand
     * after every test.
     */
    @After fun clear() {
        DefaultBratanorActivity.mShoppingCenter = null
        DefaultBratanorActivity.mLifts = null
    }

    /**
     * Each call builds a fresh activity through its launch lifecycle, so one test can hold two
     * independent instances.
     */
    private fun activity() = Robolectric.buildActivity(DefaultBratanorActivity::class.java).setup().get()

    @Test fun a9_toolbarLogoNavigatesBack_andNavigateHomeOpensTheMainScreen() {
        val screen = activity()
        // The handler is given a null view; the test checks only that the activity is finishing
        // afterwards.
        ActivityClickHandler(screen).onClick(null)
        assertTrue(screen.isFinishing)

        val helper = CommonUserHelper(app, DefaultCommonUserProxy.getInstance(app).commonUserProxy)
        // Robolectric records the intent that execute(null) starts, and the application shadow
        // hands it back for the class name check.
        ActionClosure(screen, helper).execute(null)
        assertEquals(MainView::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test fun h8_centreDataFallsBack_imagesBroadcast_andLiftsLoad() {
        val webservice = ShoppingCenterWebservice(app)
        var loaded: ShoppingCenter? = null
        // The error callback rethrows, so a failed request surfaces in the test instead of leaving
        // loaded null until waitFor gives up.
        webservice.getShoppingCenterData({ loaded = it }, { throw it })
        assertTrue(waitFor { loaded != null })

        // A failed refresh keeps the data received last.
        val screen = activity()
        // Starting from an empty object means the name and intranet flag checked next can only
        // have been put there by the error handler.
        DefaultBratanorActivity.mShoppingCenter = ShoppingCenter()
        ErrorResponseHandler(screen, webservice).onErrorResponse(VolleyError())
        assertEquals("Bratanor Shopping Centre", DefaultBratanorActivity.mShoppingCenter.name)
        assertTrue(DefaultBratanorActivity.mShoppingCenter.isIntranetNewsEnabled)

        // A second activity has its own mobileImagesHelper, still empty, for the error path below.
        val other = activity()
        var images: MobileImages? = null
        webservice.getMobileImages({ images = it }, { throw it })
        assertTrue(waitFor { images != null })
        // The fetched images go to the first screen; two must land in its helper and an update
        // broadcast must be sent.
        SearchResponseHandler(screen).invoke(images)
        assertEquals(2, screen.mobileImagesHelper.images.size)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "mobile_images_updated" })
        // A failed image request reloads the stored images.
        assertTrue(other.mobileImagesHelper.images.isEmpty())
        // The error listener on the second screen must fill its empty helper with the same two
        // images the first screen stored.
        SearchErrorListener(other).onErrorResponse(VolleyError())
        assertEquals(2, other.mobileImagesHelper.images.size)

        // finishLaunchSetup starts the lift request; the second lift's spaceCode confirms the
        // parsed order.
        screen.finishLaunchSetup(null)
        assertTrue(waitFor { DefaultBratanorActivity.mLifts != null })
        assertEquals("L-B", DefaultBratanorActivity.mLifts.lifts[1].spaceCode)
        // The message is matched on the logged throwable, so the listener must pass this
        // VolleyError on to that log tag.
        ErrorResponseListener(screen as DefaultBratanorActivity).onErrorResponse(VolleyError("lifts down"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable?.message == "lifts down" })
    }

    @Test fun h9_refusalDialog_settingsKeepTheCallback_andDismissAsksAgain() {
        // The controller is kept so the activity can be paused and resumed after the settings
        // round trip.
        val controller = Robolectric.buildActivity(PermissionHandlingActivity::class.java).setup()
        val screen = controller.get()
        val heard = mutableListOf<String>()
        // Each callback is recorded as text, so the denied-then-granted order can be compared in
        // one assert.
        val callback = object : PermissionHandlingActivity.PermissionsCallback {
            override fun onPermissionsGranted(requestCode: Int) { heard += "granted $requestCode" }
            override fun onPermissionsDenied(requestCode: Int, deniedPermissions: List<String>) { heard += "denied $requestCode" }
        }
        // Request code 7 must come back on the permission request, on the settings intent and in
        // both callback strings.
        screen.requestNeededPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION), 7, callback)
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(7, asked.requestCode)

        // Android hands an interrupted request back without data; the permission stays refused.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        // A cancelled result with no data leads to the refusal dialog, read back as the latest
        // dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted to the main thread, so the button's follow-up has happened before
        // the started activities are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The dismissed dialog asks again.
        assertEquals(7, shadowOf(screen).nextStartedActivityForResult.requestCode)
        // The next queued launch is the app-details settings page, whose data is a package: URI
        // naming this app.
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + screen.packageName, settings.dataString)

        // Back from the settings page with the permission granted, the kept callback hears it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Pausing and resuming makes the activity check the permission again and report to the
        // callback kept from the first request.
        controller.pause().resume()
        assertEquals(listOf("denied 7", "granted 7"), heard)
    }
}
