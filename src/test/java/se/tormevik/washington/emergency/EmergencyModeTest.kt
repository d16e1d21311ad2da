package se.tormevik.washington.emergency

import android.os.Looper
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.MainActivity
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.ApiDispatcher
import se.tormevik.washington.net.ResourceState
import stubserver.StubServer

/** Job 6 (issue 10): a failed registration round is reported, and the backend's emergency answer is shown. */
@RunWith(RobolectricTestRunner::class)
class EmergencyModeTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        ServiceLocator.setBaseUrl(stub.baseUrl())
    }

    @After
    fun tearDown() {
        ServiceLocator.setBaseUrl(null)
        stub.stop()
    }

    @Test
    fun failedBackendRoundIsReportedAndShowsTheEmergencyAlert() {
        stub.setEmergency(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // as RegistrationDispatcher reports a failed registration round
        ResourceState(ApiDispatcher()).reportNetworkError(
            NetworkError<Any>(ResultStatus.NETWORK_ERROR, 503, null, IOException("unavailable"),
                ErrorDetails(stub.baseUrl() + "v1/Application", 503, "unavailable"))
        )

        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        val report = stub.requests("POST", "v1/Emergency/ErrorReport").single()
        assertEquals("503", report.query["statusCode"])
    }
}
