/*
 * Wraps a list of purchased tickets as one BaseModel.
 */
package se.tormevik.washington.ticket.data

import se.tormevik.washington.data.model.BaseModel
import se.tormevik.washington.data.model.purchase.PurchaseDataModel

data class TicketsList(
    val tickets: List<PurchaseDataModel>,
) : BaseModel()
