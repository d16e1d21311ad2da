package se.tormevik.washington.numberregistration

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost
import se.tormevik.washington.waitUntil

/** The number registration job: a mobile number confirmed with the 4-digit code of the SMS. */
@RunWith(RobolectricTestRunner::class)
class NumberRegistrationJobTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    /** [waitUntil], with the Compose state changes applied before each look. */
    private fun waitUntilApplied(condition: () -> Boolean) = waitUntil { Snapshot.sendApplyNotifications(); condition() }

    /** The number is sent, the SMS text fills the code, and the confirmed number returns to the start. */
    @Test
    fun registerTheMobileNumberWithTheSmsCode() {
        val activity = startMainActivity()
        val host = activity.navigationHost()
        val nav: NavController = host.navController
        nav.navigate(R.id.settingsFragment)
        nav.navigate(GlobalNavDirections.numberRegistration(R.id.settingsFragment, R.id.main_navigation, RegisterReason.NO_REASON))
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<EditText>(R.id.numberRegInput).setText("+46701112233")
        activity.findViewById<View>(R.id.numberRegButton).performClick()
        waitUntilApplied { nav.currentDestination?.id == R.id.confirmNumberRegistrationFragment }

        // The SMS as the phone received it, pasted into the code fields.
        val sms = stub.lastMessageTo("+46701112233")!!
        val viewModel = ViewModelProvider(nav.getBackStackEntry(R.id.main_navigation))[NumberRegistrationViewModel::class.java]
        viewModel.fillDigits(sms)
        assertEquals(extractCode(sms), viewModel.digitFields.values.joinToString("") { it.text })

        waitUntilApplied { nav.currentDestination?.id == R.id.settingsFragment }
        assertTrue(stub.requests("PUT", "v1/Registration/${viewModel.registrationId}").isNotEmpty())
    }
}
