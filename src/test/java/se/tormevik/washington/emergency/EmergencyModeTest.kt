package se.tormevik.washington.emergency

import java.io.IOException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.MainActivity
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.ApiDispatcher
import se.tormevik.washington.net.ResourceState
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.idleUntil
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.waitFor

/** A failed registration round is reported, the backend's emergency answer is shown and polled. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EmergencyModeTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Test
    fun failedBackendRoundIsReportedAndShowsTheEmergencyAlert() {
        stub.setEmergency(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // as RegistrationDispatcher reports a failed registration round
        ResourceState(ApiDispatcher()).reportNetworkError(
            NetworkError<Any>(ResultStatus.NETWORK_ERROR, 503, null, IOException("unavailable"),
                ErrorDetails(stub.baseUrl() + "v1/Application", 503, "unavailable"))
        )

        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        // Work left over from earlier tests of this JVM may fail first on the same path: then its report
        // started the polling, and this round's report waits behind it (one polling at a time).
        waitFor("the report of a failed round") { stub.requests("POST", "v1/Emergency/ErrorReport").isNotEmpty() }
    }

    /** While the backend answers with an emergency, the report is sent again every 60 s; polling ends with it. */
    @Test
    fun emergencyIsPolledEveryMinuteUntilItEnds() {
        stub.setEmergency(true)
        val repository = ServiceLocator.emergencyRepository()
        val scope = TestScope()
        // the polling's own reports (failures of work left over from earlier tests carry other codes)
        val reports = { stub.requests("POST", "v1/Emergency/ErrorReport").count { it.query["statusCode"] == "503" } }
        fun settle(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!condition() && System.currentTimeMillis() < deadline) {
                scope.runCurrent()
                Thread.sleep(20)
            }
            assertTrue(condition())
        }

        scope.launch { repository.startPolling(this, "v1/System/AppPing", 503, IOException("unavailable")) }
        settle { repository.state.value != null }
        assertEquals(1, reports())

        scope.advanceTimeBy(59_000)
        scope.runCurrent()
        assertEquals(1, reports())
        scope.advanceTimeBy(1_001)
        settle { reports() == 2 }

        stub.setEmergency(false)
        // the round's AppPing may still be under way: let each wait go a minute on until the next report ends it
        settle { scope.advanceTimeBy(60_000); repository.state.value == null }
        assertEquals(3, reports())
    }

    /** The emergency alert shown over MainActivity closes when the next report finds the backend recovered. */
    @Test
    fun emergencyAlertClosesWhenTheBackendRecovers() {
        stub.setEmergency(true)
        // polling starts before the activity, so no failure of work left over from earlier tests starts it instead
        val scope = TestScope()
        scope.launch { ServiceLocator.emergencyRepository().startPolling(this, "v1/System/AppPing", 503, IOException("unavailable")) }
        waitFor("the emergency") { scope.runCurrent(); ServiceLocator.emergencyRepository().state.value != null }
        startMainActivity()
        waitFor("the alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog()

        stub.setEmergency(false)
        waitFor("the alert to close") { scope.advanceTimeBy(60_000); scope.runCurrent(); !alert.isShowing }
    }
}
