package se.tormevik.washington.data.model.purchasedtickets

import android.content.Context
import java.util.Date
import se.tormevik.washington.R
import se.tormevik.washington.language.Language
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.isOresundId
import se.tormevik.washington.ticket.joinTravelPointNames

/**
 * The texts of a recent purchase in the wallet (buy again): when it was bought, its
 * zone (Öresund tickets with their prefix), its stops, its ticket type and its travellers.
 */
object PurchasedTicketFormatter {

    /** "Bought 16 Dec 12:20": a purchase keeps its time (ms) as [PurchasedTicketModel.travel]; null when it has none. */
    @JvmStatic
    fun getValidityText(model: PurchasedTicketModel, context: Context): String? =
        model.travel.takeIf { it > 0 }?.let {
            context.getString(R.string.wallet_recent_purchase_time, TicketDateFormatter.formatShortDateTime(Date(it)))
        }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getZoneTitle(model: PurchasedTicketModel, context: Context, oresundPrefix: String): String {
        val name = model.names.localized()
        return if (model.priceModelId.isOresundId()) "$oresundPrefix $name" else name
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getStopsInfo(model: PurchasedTicketModel, context: Context): String =
        model.travelPoints.joinTravelPointNames()

    @JvmStatic
    fun getTicketType(model: PurchasedTicketModel): String = model.ticketTypeNames.localized()

    /** "2 Adult, 1 Youth". */
    @JvmStatic
    fun getTravelerInfo(model: PurchasedTicketModel): String =
        model.travellerProducts.filter { it.count > 0 }.joinToString(", ") { "${it.count} ${it.name ?: it.type.orEmpty()}" }

    private fun Map<String, String>.localized(): String = get(Language.current()) ?: values.firstOrNull().orEmpty()
}
