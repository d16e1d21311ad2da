package se.tormevik.washington.numberregistration

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.runtime.snapshots.Snapshot
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator
import stubserver.StubServer

/** The number registration job (issue 9): a mobile number confirmed with the 4-digit code of the SMS. */
@RunWith(RobolectricTestRunner::class)
class NumberRegistrationJobTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
        ServiceLocator.registrationStore().clear()
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /** Job 5: the number is sent, the SMS text fills the code, and the confirmed number returns to the start. */
    @Test
    fun registerTheMobileNumberWithTheSmsCode() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val nav: NavController = host.navController
        nav.navigate(R.id.settingsFragment)
        nav.navigate(GlobalNavDirections.numberRegistration(R.id.settingsFragment, R.id.main_navigation, RegisterReason.NO_REASON))
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<EditText>(R.id.numberRegInput).setText("+46701112233")
        activity.findViewById<View>(R.id.numberRegButton).performClick()
        waitUntil { nav.currentDestination?.id == R.id.confirmNumberRegistrationFragment }

        // The SMS as the phone received it, pasted into the code fields.
        val sms = stub.lastMessageTo("+46701112233")!!
        val viewModel = ViewModelProvider(nav.getBackStackEntry(R.id.main_navigation))[NumberRegistrationViewModel::class.java]
        viewModel.fillDigits(sms)
        assertEquals(extractCode(sms), viewModel.digitFields.values.joinToString("") { it.text })

        waitUntil { nav.currentDestination?.id == R.id.settingsFragment }
        assertTrue(stub.requests("PUT", "v1/Registration/${viewModel.registrationId}").isNotEmpty())
    }
}
