/*
 * Builds the price text for a ticket offer. It gives either one per-person price or a
 * comma-separated list of prices per traveler type, each with that type's percentage discount
 * applied. The Context extension forwards to the plain function so callers that hold a context can
 * call it on that context.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import se.tormevik.washington.R
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.view.model.TicketProduct
import se.tormevik.washington.view.model.TravelerType

fun formatPriceDescription(
    context: Context,
    showPerTravelerType: Boolean,
    amountIncludingVat: BigDecimal,
    travelerTypes: List<TravelerType>
): String {
    // Falls back to one per-person price when per-type display is off or there are no traveler
    // types, since joining an empty list would give an empty string.
    return if (!showPerTravelerType || travelerTypes.isEmpty()) {
        context.resources.getString(
            R.string.price_per_person,
            PriceFormatter.formatPrice(amountIncludingVat, context)
        )
    } else {
        // Each type's price is amount × (1 − percent/100), rounded half-up to two decimals. For
        // example, 100 with a 25 discount gives 100 × 0.75 = 75.00. Types that are not
        // TicketProduct, or that have no discount, pay the full amount. Entries are joined with
        // joinToString's default ", " separator.
        travelerTypes.joinToString { travelerType ->
            context.resources.getString(
                R.string.price_per_traveler_type,
                PriceFormatter.formatPrice(
                    // The discount is given in percent
                    amountIncludingVat.multiply(BigDecimal.ONE.subtract(
                        (travelerType as? TicketProduct)
                            ?.discountInfo?.discountPercent?.movePointLeft(2) ?: BigDecimal.ZERO
                    )).setScale(2, RoundingMode.HALF_UP),
                    context
                ),
                travelerType.name.lowercase(Locale.ROOT)
            )
        }
    }
}

/** [formatPriceDescription] as the add-on rows call it, on their context. */
@JvmName("formatPriceDescriptionOnContext")
fun Context.formatPriceDescription(
    showPerTravelerType: Boolean,
    amountIncludingVat: BigDecimal,
    travelerTypes: List<TravelerType>
): String = formatPriceDescription(this, showPerTravelerType, amountIncludingVat, travelerTypes)
