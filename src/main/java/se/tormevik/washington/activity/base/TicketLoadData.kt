package se.tormevik.washington.activity.base

import se.tormevik.washington.view.model.TicketViewModel

/**
 * Model class holding the data for loading a ticket.
 */
data class TicketLoadData(
  val mtbUpdate: Boolean,
  val ticketViewModel: TicketViewModel?,
  val requestedId: String
)
