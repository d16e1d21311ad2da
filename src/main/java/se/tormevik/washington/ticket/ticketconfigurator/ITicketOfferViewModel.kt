/*
 * Every behaviour is abstract, so each concrete offer supplies it. Only name and duration are
 * properties here, and both are open, so subclasses may override them. buildTravellerMap returns a
 * LinkedHashMap, so the order of its travellers is part of what it hands back.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.TicketData
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.GroupDiscount
import se.tormevik.washington.view.model.StopDisruption
import se.tormevik.washington.view.model.TicketOffersViewModel
import se.tormevik.washington.view.model.TicketProposalViewModel
import se.tormevik.washington.view.model.TravelerType
import se.tormevik.washington.vouchers.Voucher

/**
 * A ticket offer as the configurator shows and prices it: its name and duration, the travellers it
 * is for, its price and the zone label.
 */
abstract class ITicketOfferViewModel(
    offerId: String,
    open val name: String,
    groupDiscount: GroupDiscount?,
    open val duration: StopDisruption,
    ticketsPerPurchase: Int
) : Serializable {

    abstract val id: String

    abstract val descriptionText: String

    abstract val isEnabled: Boolean

    abstract fun supportsDiscount(discount: Boolean): Boolean

    abstract fun getTicketCount(): Int

    abstract fun isSelected(): Boolean

    abstract fun getDiscount(): GroupDiscount?

    abstract fun buildTravellerMap(
        historyAddedTravellers: List<PurchasedTicketModel.PurchasedTicketEntry>,
        addedTravelers: Map<TravelerType, Int>,
        ticketOffers: TicketOffersViewModel?,
        useDiscount: Boolean,
        ticketProposal: TicketProposalViewModel?
    ): LinkedHashMap<TravelerType, Int>

    /**
     * Prices from counts alone: traveller and add-on counts keyed by type, with the number of
     * tickets passed as a BigDecimal so it multiplies prices directly.
     */
    abstract fun calculatePrice(
        addedTravelers: Map<TravelerType, Int>,
        addedAddons: Map<Addon, Int>,
        numberOfTickets: BigDecimal
    ): PriceCalculation

    /**
     * Returns an ApiResult rather than a plain value. Each earlier result it is given (ticket
     * data, vouchers, a calculated price) is nullable, so an implementation must handle any of
     * them being absent.
     */
    abstract fun resolvePrice(
        ticketData: ApiResult<TicketData>?,
        addedTravelers: Map<TravelerType, Int>?,
        addedAddons: Map<Addon, Int>?,
        vouchersSum: BigDecimal?,
        vouchersEnabled: Boolean,
        vouchers: ApiResult<List<Voucher>>?,
        calculatedPrice: ApiResult<PriceCalculation>?,
        numberOfTickets: BigDecimal,
        isCard: Boolean
    ): ApiResult<PriceCalculation>

    /**
     * Both inputs may be null, but the label is always a non-null String.
     */
    abstract fun buildZoneLabel(ticketDataRes: TicketData?, discount: CaseInsensitiveId?): String
}
