package se.tormevik.washington.data.model.purchasedtickets

import android.content.Context
import java.io.Serializable
import se.tormevik.washington.R

/**
 * A recent purchase as the buy-again list shows it: the [model] to buy again and its texts, made
 * once by [PurchasedTicketFormatter] (the same texts as the wallet's recent-purchase row).
 * [ticketName] is the line above the zone (how long the ticket is valid); null when not known.
 */
data class PurchasedTicket(
    val model: PurchasedTicketModel,
    private val ticketName: String?,
    private val zoneTitle: String,
    private val stopsInfo: String,
    private val ticketType: String,
    private val travelerInfo: String
) : Serializable {

    constructor(model: PurchasedTicketModel, context: Context) : this(
        model,
        PurchasedTicketFormatter.getValidityText(model, context),
        PurchasedTicketFormatter.getZoneTitle(model, context, context.getString(R.string.wallet_entry_oresund_label)),
        PurchasedTicketFormatter.getStopsInfo(model, context),
        PurchasedTicketFormatter.getTicketType(model),
        PurchasedTicketFormatter.getTravelerInfo(model)
    )

    fun ticketName(): String? = ticketName

    fun zoneTitle(): String = zoneTitle

    fun stopsInfo(): String = stopsInfo

    fun ticketType(): String = ticketType

    fun travelerInfo(): String = travelerInfo
}
