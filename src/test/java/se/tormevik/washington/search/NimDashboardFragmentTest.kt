package se.tormevik.washington.search

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.data.model.previousjourney.PreviousJourney
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.navigationHost

/** Job 1: the dashboard is the first screen, with its From/To fields and the journeys searched before. */
@RunWith(RobolectricTestRunner::class)
class NimDashboardFragmentTest {

    @Test
    fun dashboardShowsFieldsAndPreviousJourneys() {
        ServiceLocator.previousJourneyRepository().add(
            PreviousJourney(PreviousJourney.Point("1001", "Central Station", 59.33, 18.05),
                PreviousJourney.Point("3001", "Lake Road", 59.61, 17.73))
        )
        val main = startMainActivity()
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = main.navigationHost()
        val view = (navHost.childFragmentManager.primaryNavigationFragment as NimDashboardFragment).requireView()
        assertEquals("From", view.requireViewById<TextView>(R.id.fromFieldText).text.toString())
        assertEquals("To", view.requireViewById<TextView>(R.id.toFieldText).text.toString())
        val list = view.requireViewById<RecyclerView>(R.id.previousJourneysList)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertTrue(row.text.contains("Central Station"))
    }
}
