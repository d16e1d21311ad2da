/*
 * Drives MainActivity under Robolectric with a stub backend from StubBackendRule. The tests cover
 * the start destination, bottom navigation and back, a voucher link opening the add-voucher
 * dialog, the published shortcut, a dialog result reaching a listener, and both outcomes of the
 * location permission. Each test starts its own activity, through start or startMainActivity.
 * Looper idling lets posted navigation and dialog work run before anything is read. Recorder keeps
 * LocationStateListener callbacks in arrival order, so a test can compare the exact sequence.
 */
package se.tormevik.washington

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import se.tormevik.washington.activity.base.LocationActivity
import se.tormevik.washington.dialog.AddVoucherDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs the work those steps posted.
     */
    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Each callback is stored as a word, so one list comparison checks both which callbacks came
     * and their order.
     */
    private class Recorder : LocationActivity.LocationStateListener {
        val events = mutableListOf<String>()
        override fun onLocationRequested() { events += "requested" }
        override fun onLocationUnavailable() { events += "unavailable" }
        override fun onLocationReady() { events += "ready" }
    }

    @Test
    fun startShowsTheStartDestination() {
        val activity = start().get()
        assertEquals(R.id.nimDashboardFragment, activity.navigationHost().navController.currentDestination?.id)
    }

    @Test
    fun bottomNavigationReachesEachTopLevelAreaByTapsAndBack() {
        val activity = startMainActivity()
        val navigation = activity.findViewById<android.view.View>(R.id.bottomNavigation)
        val navController = activity.navigationHost().navController

        // Journeys comes last and returns to the start destination; the word is also the assertion
        // message, so a failure names the tab.
        for ((word, destination) in listOf("Tickets" to R.id.nimWalletHomeFragment, "Messages" to R.id.inboxFragment,
            "Settings" to R.id.settingsFragment, "Journeys" to R.id.nimDashboardFragment)) {
            navigation.tapText(word)
            assertEquals(word, destination, navController.currentDestination?.id)
        }
        navigation.tapText("Settings")
        // Back from Settings leads to the start destination; idling lets the dispatched back
        // navigation finish before the destination is read.
        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()
        assertEquals(R.id.nimDashboardFragment, navController.currentDestination?.id)
    }

    /**
     * A kiosk link opens the add-voucher dialog over the settings with its code; a
     * known code is added, an unknown one refused, with the reason at the code field.
     */
    @Test
    fun voucherLinkOpensTheAddVoucherDialogWithItsCode() {
        fun openLink(code: String): AlertDialog {
            // The voucher code is the last path segment of the link.
            val activity = startMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://kod.transit.example/$code")))
            waitFor("the add-voucher dialog") { activity.navigationHost().navController.currentDestination?.id == R.id.addVoucherDialogFragment }
            // After the dialog is shown, the activity's intent no longer carries the link.
            assertNull(activity.intent.data)
            // single() fails unless exactly one add-voucher dialog is in the host.
            val dialog = activity.navigationHost().childFragmentManager.fragments.filterIsInstance<AddVoucherDialogFragment>().single().dialog as AlertDialog
            assertEquals(code, dialog.findViewById<EditText>(R.id.codeInput)!!.text.toString())
            // The positive button submits the code; the dialog is returned so that the caller can
            // watch it afterwards.
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
            return dialog
        }

        val added = openLink("WELCOME10")
        waitFor("the voucher added") { !added.isShowing }

        val refused = openLink("NOSUCHCODE")
        // The refusal is read only once the stub has received the request for that code and the
        // positive button is enabled.
        waitFor("the backend's answer") { backend.stub.requests("POST", "v1/Vouchers/NOSUCHCODE").isNotEmpty() && refused.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled }
        assertTrue(refused.isShowing)
        // The refusal is told at the code field.
        assertEquals("There is no voucher with the code NOSUCHCODE.",
            refused.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.codeInputLayout)!!.error.toString())
    }

    @Test
    fun startPublishesTheBuyTicketShortcut() {
        val activity = start().get()
        // single fails unless exactly one dynamic shortcut has this id.
        val shortcut = activity.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single { it.id == "buyticket" }
        // The shortcut's intent uses the id as its action and targets MainActivity.
        assertEquals("buyticket", shortcut.intent?.action)
        assertEquals(MainActivity::class.java.name, shortcut.intent?.component?.className)
    }

    @Test
    fun confirmDialogReturnsItsResultToTheListener() {
        val activity = start().get()
        // The listener is tied to the fragment now shown in the navigation host and is registered
        // before the dialog opens.
        val screen = activity.navigationHost().childFragmentManager.primaryNavigationFragment as Fragment
        var received: Bundle? = null
        listenForDialogResult("KEY", screen) { received = it }

        // requestKey matches the listener's key; negativeActionText is passed as a string resource
        // id, the other texts as plain strings.
        activity.navigationHost().navController.navigate(
            R.id.action_global_confirmDialogFragment,
            bundleOf("headerText" to "Header", "description" to "Text", "positiveActionText" to "Yes",
                "negativeActionText" to R.string.dialog_abort, "requestKey" to "KEY", "extraBundle" to bundleOf("extra" to "x"))
        )
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is the last fragment added to the host's child manager.
        val dialog = (activity.navigationHost().childFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The result carries the extra bundle's entries plus the request key set to true by the
        // positive button.
        assertEquals("x", received?.getString("extra"))
        assertTrue(received!!.getBoolean("KEY"))
    }

    @Test
    fun grantedLocationPermissionReportsReady() {
        // The permission is granted before start, so requestLocationIfNeeded finds it already
        // held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = start().get()
        val recorder = Recorder()
        activity.addListener(recorder)

        activity.requestLocationIfNeeded(false, false)

        // Only ready is reported: no request, no unavailable.
        assertEquals(listOf("ready"), recorder.events)
    }

    @Test
    fun deniedLocationPermissionReportsLocationRequested() {
        val activity = start().get()
        val recorder = Recorder()
        activity.addListener(recorder)

        activity.requestLocationIfNeeded(false, false)
        // Without the grant the activity asks for fine location, and the shadow keeps that request
        // so the test can answer it.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        // The test answers the request itself, through the activity's callback, with a denial.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // A denial reports only requested, and the activity holds no location afterwards.
        assertEquals(listOf("requested"), recorder.events)
        assertNull(activity.getLocation())
    }
}
