package se.tormevik.washington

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
import se.tormevik.washington.injection.ServiceLocator
import stubserver.StubServer

/** Job 6 (issue 10): emergency mode. */
@RunWith(RobolectricTestRunner::class)
class MainScreenViewModelTest {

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

    /** A failing backend call is reported; the backend's emergency answer is shown as the app's alert. */
    @Test
    fun reportedErrorShowsEmergencyAlert() {
        stub.setEmergency(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = androidx.lifecycle.ViewModelProvider(activity).get(MainScreenViewModel::class.java)

        viewModel.reportError("v1/System/AppPing", 503, IOException("unavailable"))

        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals("Limited service", viewModel.getJourneyState().value?.title)
        assertEquals(1, stub.requests("POST", "v1/Emergency/ErrorReport").size)
    }
}
