/*
 * Pairs ticket metadata with optional temporary loan data; the loan may be null.
 */
package se.tormevik.washington.ticket

import se.tormevik.washington.ticket.data.TicketMetadata

class LoanedTicket(val loan: TemporaryLoanData?,
                   val ticketMetadata: TicketMetadata)
