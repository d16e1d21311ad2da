/*
 * Writes one TicketViewModel into every row of the ticket details binding. TicketDetailsFragment
 * calls it once. TicketFragment.show calls it again on each ticket update. Because of that, each
 * row's text and visibility is set on every call, and null fields become empty text through
 * orEmpty, so no row keeps text from an earlier ticket state.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import app.databinding.TicketDetailsBinding
import se.tormevik.washington.R
import se.tormevik.washington.ticket.getPriceText
import se.tormevik.washington.ticket.getTicketName
import se.tormevik.washington.ticket.getValidityText
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Fills the ticket details (fragment_ticket_details): name, validity, type, travellers, zones,
 * ticket number, price, the add-ons bought to it and the loan.
 */
fun TicketDetailsBinding.bindTicket(ticket: TicketViewModel) {
    val context = root.context
    // The toolbar gets getName as it is, which may be null. Only the title text below falls back
    // to getTicketName.
    nimToolbar.toolbar.title = ticket.getName()
    ticketTitle.text = ticket.getName() ?: ticket.getTicketName(context)
    ticketValidTime.title.setText(R.string.ticket_validity_title)
    ticketValidTime.subtitle.text = ticket.getValidityText(context)
    ticketType.title.setText(R.string.ticket_type_title)
    ticketType.subtitle.text = ticket.getTicketTypeText().orEmpty()
    ticketTraveller.title.setText(R.string.ticket_travellers_title)
    // Uses joinToString's default ", " separator. For example, 2 "Adult" and 1 "Child" become "2
    // Adult, 1 Child". A null list gives an empty text.
    ticketTraveller.subtitle.text = ticket.travelers.orEmpty()
        .joinToString { "${it.count} ${it.travellerName}" }
    ticketInfo.title.setText(R.string.ticket_info_title)
    ticketInfo.subtitle.text = ticket.getInfoText().orEmpty()
    zoneInfoTitle.text = ticket.getZoneTypeText().orEmpty()
    zonerInfoSummary.text = ticket.getLocalizedDescription(context).orEmpty()
    ticketIdTitle.setText(R.string.ticket_id_title)
    ticketIdSummary.text = ticket.id
    purchasePrice.title.setText(R.string.ticket_price_title)
    purchasePrice.subtitle.text = ticket.getPriceText(context)
    val addons = ticket.addons.orEmpty()
    // Visibility is set on every bind, so a rebind after the add-ons are gone hides the row again.
    ticketAddons.root.visibility = if (addons.isEmpty()) View.GONE else View.VISIBLE
    ticketAddons.title.setText(R.string.ticket_addons_title)
    // One line per add-on. The string resource gets the count first and the name second.
    ticketAddons.subtitle.text = addons.joinToString("\n") {
        context.getString(R.string.ticket_configurator_addons_summary_item_title, it.count, it.name)
    }
    // The loan row depends only on loanerName being non-null, so an empty name still shows the row
    // with a blank subtitle.
    borrowerInfo.root.visibility = if (ticket.ticketMetadata?.loanerName != null) View.VISIBLE else View.GONE
    borrowerInfo.title.setText(R.string.ticket_loan_title)
    borrowerInfo.subtitle.text = ticket.ticketMetadata?.loanerName.orEmpty()
}
