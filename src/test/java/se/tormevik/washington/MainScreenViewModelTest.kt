/*
 * Turns on the stub's emergency flag, starts the activity and reports a failed call through the
 * activity's MainScreenViewModel. The test then checks for a showing dialog, the journey state's
 * title and exactly one error report at the stub.
 */
package se.tormevik.washington

import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule

/** Emergency mode. */
@RunWith(RobolectricTestRunner::class)
class MainScreenViewModelTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    /** A failing backend call is reported; the backend's emergency answer is shown as the app's alert. */
    @Test
    fun reportedErrorShowsEmergencyAlert() {
        stub.setEmergency(true)
        val activity = startMainActivity()
        val viewModel = androidx.lifecycle.ViewModelProvider(activity).get(MainScreenViewModel::class.java)

        viewModel.reportError("v1/System/AppPing", 503, IOException("unavailable"))

        // The looper is idled until some dialog exists, because the alert comes only after the
        // backend's reply is handled.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals("Limited service", viewModel.getJourneyState().value?.title)
        assertEquals(1, stub.requests("POST", "v1/Emergency/ErrorReport").size)
    }
}
