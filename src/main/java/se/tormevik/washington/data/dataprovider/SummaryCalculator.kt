package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal
import se.tormevik.washington.data.model.TicketArticleCount
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.vouchers.VoucherSelection

/**
 * Prices a purchase of add-ons to a ticket. An add-on with a fixed price costs its price once per
 * count; any other add-on costs its price per traveller of the ticket ([ticketProducts]) per count.
 * For a [newAddon] bought together with new tickets, the add-on price counts once per ticket
 * ([numberOfTickets]).
 */
class SummaryCalculator {

    /** [ticketType] names the ticket the add-ons are bought to; it does not change the price. */

    fun calculate(
        ticketType: String,
        ticketProducts: List<*>?,
        addons: Map<Addon, Int>?,
        voucherSelection: VoucherSelection?,
        numberOfTickets: BigDecimal,
        newAddon: Boolean
    ): PriceCalculation {
        val travellers = BigDecimal(
            ticketProducts.orEmpty().filterIsInstance<TicketArticleCount>().sumOf { it.count }.coerceAtLeast(1)
        )
        val perTicket = if (newAddon) numberOfTickets else BigDecimal.ONE
        val addonPrices = addons.orEmpty().keys.associateWith { addon ->
            (if (addon.isFixedPrice) addon.price() else addon.price().multiply(travellers)).multiply(perTicket)
        }
        val addonSum = addons.orEmpty().entries.fold(BigDecimal.ZERO) { sum, (addon, count) ->
            sum.add(addonPrices.getValue(addon).multiply(BigDecimal(count.coerceAtLeast(0))))
        }
        return PriceCalculation(
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, addonSum, BigDecimal.ZERO,
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, addonPrices, emptyMap<String, BigDecimal>(),
            voucherSelection, numberOfTickets, BigDecimal.ZERO, BigDecimal.ZERO
        )
    }
}
