package se.tormevik.washington.ticket

import se.tormevik.washington.view.model.TicketViewModel

/**
 * Clicks on a wallet ticket row: the row itself (details) and its action button.
 */
interface TicketClickListener {
    fun onDetailsClick(ticket: TicketViewModel)
    fun onActionClick(ticket: TicketViewModel)
}
