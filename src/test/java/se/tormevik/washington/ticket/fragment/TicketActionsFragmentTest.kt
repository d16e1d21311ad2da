package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.R
import se.tormevik.washington.startMainActivity

/**
 * Job 5, the ticket actions sheet: it lists the actions it is given, and the one chosen comes back
 * to the activity as the "ticket_action_selected" fragment result with the ticket id.
 */
@RunWith(RobolectricTestRunner::class)
class TicketActionsFragmentTest {

    @Test
    fun chosenActionComesBackAsFragmentResult() {
        val activity = startMainActivity()
        var result: Bundle? = null
        activity.supportFragmentManager.setFragmentResultListener(TicketActionsFragment.RESULT_ACTION_SELECTED, activity) { _, bundle ->
            result = bundle
        }
        val sheet = TicketActionsFragment().apply {
            setActions(listOf(7 to R.string.wallet_activate, 9 to R.string.dialog_abort))
            setTitleAndDescription("Ticket", null)
            setTicketId("T1")
        }
        sheet.show(activity.supportFragmentManager, "actions")
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.requireView().findViewById<RecyclerView>(R.id.nimTicketsList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("T1", result?.getString(TicketActionsFragment.ARG_TICKET_ID))
        assertEquals(9, result?.getInt(TicketActionsFragment.ARG_ACTION_ID))
    }
}
