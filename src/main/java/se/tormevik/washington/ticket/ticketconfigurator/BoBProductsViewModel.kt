/*
 * Builds the offer shown for a BoB product. It fills the traveller map from purchase history or
 * the current selection, prices only the added addons and applies vouchers to a price calculation
 * that was already made. It also builds a zone label from the first trip's product groups. The
 * label depends on the group whose pid matches the configured pid, the group with pid 10, the
 * fares of that group's legs and which other groups are present.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.R
import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.TicketData
import se.tormevik.washington.data.model.GroupedTrips
import se.tormevik.washington.data.model.TicketLeg
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.GroupDiscount
import se.tormevik.washington.view.model.PriceMapper
import se.tormevik.washington.view.model.StopDisruption
import se.tormevik.washington.view.model.TicketOffersViewModel
import se.tormevik.washington.view.model.TicketProposalViewModel
import se.tormevik.washington.view.model.TravelerType
import se.tormevik.washington.vouchers.Voucher
import se.tormevik.washington.vouchers.VoucherSelection

/**
 * Ticket offer view model for a BoB product.
 */
data class BoBProductsViewModel(
    val offerId: String,
    override val name: String,
    val description: String,
    val groupDiscount: GroupDiscount? = null,
    override val duration: StopDisruption,
    val ticketsPerPurchase: Int,
    val groupedTrips: GroupedTrips
) : ITicketOfferViewModel(offerId, name, groupDiscount, duration, ticketsPerPurchase), Serializable {

    /**
     * Both flags start false, and the overrides below return them as they are.
     */
    private var selected: Boolean = false
    private var enabled: Boolean = false

    override val id: String
        get() = offerId

    /**
     * Always returns false for BoB products.
     */
    override fun supportsDiscount(discount: Boolean): Boolean = false

    override fun getTicketCount(): Int = ticketsPerPurchase

    override fun isSelected(): Boolean = selected

    /**
     * Converts the chosen counts to a map keyed by traveller type id. It then lets PriceMapper
     * turn that map into the returned ordered map.
     */
    override fun buildTravellerMap(
        historyAddedTravellers: List<PurchasedTicketModel.PurchasedTicketEntry>,
        addedTravelers: Map<TravelerType, Int>,
        ticketOffers: TicketOffersViewModel?,
        useDiscount: Boolean,
        ticketProposal: TicketProposalViewModel?
    ): LinkedHashMap<TravelerType, Int> {
        // An empty history becomes null, so an empty list falls back to addedTravelers instead of
        // producing an empty map.
        val history = historyAddedTravellers.ifEmpty { null }
        // Counts come from the purchase history when there is one, otherwise from the current selection
        val typeYouths = if (history != null) {
            // If two entries share a traveller type id, associate keeps the quantity of the last
            // one.
            history.associate { entry -> entry.travelerTypeId() to entry.quantity() }
        } else {
            addedTravelers.mapKeys { (key, _) -> key.id() }
        }
        val youthsPrice = PriceMapper.mapTravelers(groupedTrips, typeYouths)
        return LinkedHashMap(youthsPrice)
    }

    override val descriptionText: String
        get() = description

    override fun getDiscount(): GroupDiscount? = groupDiscount

    override val isEnabled: Boolean
        get() = enabled

    /**
     * Build price calculation for BoB products from the added addons.
     */
    override fun calculatePrice(
        addedTravelers: Map<TravelerType, Int>,
        addedAddons: Map<Addon, Int>,
        numberOfTickets: BigDecimal
    ): PriceCalculation {
        // Each addon's line total is its price times its quantity, e.g. price 25 with quantity 2
        // gives 50.
        val addons = addedAddons.mapValues { (addon, quantity) ->
            addon.price()
                .multiply(quantity.toBigDecimal())
        }
        
        // Only the addon total and the normalized ticket count are filled in, so traveller counts
        // add nothing. E.g. addon totals 50 and 30 give 80 in the fourth argument.
        return PriceCalculation(
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            NumberUtils.sum(addons.values),
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            addons,
            emptyMap(),
            null,
            NumberUtils.normalize(numberOfTickets),
            BigDecimal.ZERO,
            BigDecimal.ZERO
        )
    }

    /**
     * Applies voucher discounts to the calculated [PriceCalculation], or falls back to the default calculation.
     */
    override fun resolvePrice(
        ticketData: ApiResult<TicketData>?,
        addedTravelers: Map<TravelerType, Int>?,
        addedAddons: Map<Addon, Int>?,
        vouchersSum: BigDecimal?,
        vouchersEnabled: Boolean,
        vouchers: ApiResult<List<Voucher>>?,
        calculatedPrice: ApiResult<PriceCalculation>?,
        numberOfTickets: BigDecimal,
        isCard: Boolean
    ): ApiResult<PriceCalculation> {
        // Vouchers are picked against the existing total only when they are enabled and the
        // voucher result succeeded. A null voucher list counts as empty.
        val priceCalculation = calculatedPrice?.mapData { calculation ->
            val voucherSelection = if (vouchersEnabled && vouchers != null && vouchers.isSuccess()) {
                VoucherSelection.select(calculation.total(), vouchers.data() ?: emptyList())
            } else {
                VoucherSelection.EMPTY
            }
            calculation.withVoucherSelection(voucherSelection)
        }
        
        // A null calculatedPrice skips voucher handling and yields the default calculation.
        return priceCalculation ?: ApiResult.of(PriceCalculation.DEFAULT)
    }

    override fun buildZoneLabel(
        ticketDataRes: TicketData?,
        discount: CaseInsensitiveId?
    ): String {
        // Only the first trip is used. With no trips, every zone lookup below is null, and
        // getSegment turns null into an empty string.
        val validTrip = groupedTrips.trips.firstOrNull()
        // The primary zone is the first leg of the first product group whose pid equals the
        // configured pid.
        val primaryZone = validTrip?.productGroups()
            ?.firstOrNull {
                it.pid() == ServiceLocator.application().getResources()
                    .getInteger(R.integer.config_pid)
            }
            ?.legs()
            ?.firstOrNull()

        // getSegment takes the second "^"-separated part of the leg label, e.g. "a^B^c" gives "B".
        val primaryZoneStr = getSegment(primaryZone)
        val extraZones: List<TicketLeg> = validTrip?.productGroups()
            ?.firstOrNull { it.pid() == 10 }
            ?.legs()
            ?: emptyList()

        // Zero or one leg in the pid 10 group falls through to the plain suffix label on the
        // primary zone.
        if (extraZones.size > 1) {
            // compareTo is used so that zero amounts with any scale, such as 0.00, count as zero.
            val hasActiveFares = extraZones.flatMap { it.fares() }
                .any { it.amount().compareTo(BigDecimal.ZERO) != 0 }

            if (hasActiveFares) {
                return ServiceLocator.context().getString(
                    R.string.ticket_neighbouring_counties_suffix,
                    primaryZoneStr
                )
            }

            val oresundSegments: List<String> = extraZones.map { fare ->
                getSegment(fare)
            }
            // Since there are at least two extra legs, indexes 0 and 1 exist. Any further legs are
            // left out of the label.
            val combinedString: String = ServiceLocator.context().getString(
                R.string.oresund_zone_bob,
                oresundSegments[0],
                oresundSegments[1]
            )

            // When the configured pid is 10 itself, the primary zone is dropped and only the
            // combined segments are wrapped.
            return if (ServiceLocator.application().getResources()
                    .getInteger(R.integer.config_pid) == 10
            ) {
                ServiceLocator.context().getString(
                    R.string.ticket_neighbouring_counties_suffix,
                    combinedString
                )
            } else {
                // Any group whose pid is neither 10 nor 38 counts here, including the primary
                // group when its pid is something else.
                val hasNonStomExtras = validTrip?.productGroups()
                    ?.any { it.pid() != 10 && it.pid() != 38 }
                    ?: false
                val fullLabel = ServiceLocator.context()
                    .getString(R.string.additional_zone, primaryZoneStr, combinedString)
                if (hasNonStomExtras) ServiceLocator
                    .context()
                    .getString(
                        R.string.ticket_neighbouring_counties_suffix,
                        fullLabel) else fullLabel
            }
        } else {
            return ServiceLocator.context()
                .getString(R.string.ticket_neighbouring_counties_suffix, primaryZoneStr)
        }
    }
}
