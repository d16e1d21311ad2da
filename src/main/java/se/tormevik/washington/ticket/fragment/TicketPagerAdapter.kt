/*
 * Pager adapter that builds one TicketFragment per ticket id, in list order. It tells each page
 * whether it is the selected ticket and gives every page the same bundle flag.
 */
package se.tormevik.washington.ticket.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

@StabilityInferred(parameters = 0)
class TicketPagerAdapter(
    fragment: Fragment,
    private val ticketIds: List<String>,
    private val selectedTicketId: String?,
    private val isBundle: Boolean
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = ticketIds.size
    override fun createFragment(position: Int): Fragment {
        return TicketFragment.newInstance(ticketIds[position], ticketIds[position] == selectedTicketId, isBundle)
    }
}
