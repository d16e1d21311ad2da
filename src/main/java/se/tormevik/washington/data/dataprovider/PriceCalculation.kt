package se.tormevik.washington.data.dataprovider

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.vouchers.VoucherSelection

/**
 * The price of one purchase: ticket, extra (zone) and add-on sums with their discounts, the price
 * of each traveller type and add-on, and the vouchers that pay part of it.
 *
 * [ticketSum], [extraSum] and [addonSum] are the full prices of all tickets bought;
 * [ticketDiscountSum] and [addonDiscountSum] are subtracted from them (group discounts).
 * [travelerPrices] holds the price per ticket for each traveller type, [addonPrices] the price of
 * each chosen add-on.
 */
class PriceCalculation(
    private val ticketSum: BigDecimal,
    private val extraSum: BigDecimal,
    private val ticketDiscountSum: BigDecimal,
    private val addonSum: BigDecimal,
    private val addonDiscountSum: BigDecimal,
    private val ticketVat: BigDecimal,
    private val extraVat: BigDecimal,
    private val addonVat: BigDecimal,
    private val addonPrices: Map<Addon, BigDecimal>,
    private val travelerPrices: Map<out Any, BigDecimal>,
    voucherSelection: VoucherSelection?,
    val numberOfTickets: BigDecimal,
    private val addonDiscountVat: BigDecimal,
    private val ticketDiscountVat: BigDecimal
) : Serializable {

    /**
     * Vouchers used for this purchase; none until [setVouchers] or [withVoucherSelection].
     */
    var vouchers: VoucherSelection = voucherSelection ?: VoucherSelection.EMPTY
        private set

    /**
     * Text of the extra (zone) row, e.g. the name of the extra zone.
     */
    var extraSumLabel: String = ""

    fun setVouchers(voucherSelection: VoucherSelection) {
        vouchers = voucherSelection
    }

    fun withVoucherSelection(voucherSelection: VoucherSelection): PriceCalculation =
        PriceCalculation(
            ticketSum, extraSum, ticketDiscountSum, addonSum, addonDiscountSum,
            ticketVat, extraVat, addonVat, addonPrices, travelerPrices,
            voucherSelection, numberOfTickets, addonDiscountVat, ticketDiscountVat
        ).also { it.extraSumLabel = extraSumLabel }

    fun getTicketSum(): BigDecimal = ticketSum

    fun getExtraSum(): BigDecimal = extraSum

    fun getTicketDiscountSum(): BigDecimal = ticketDiscountSum

    fun getAddonSum(): BigDecimal = addonSum

    fun getAddonDiscountSum(): BigDecimal = addonDiscountSum

    /**
     * What the ticket part costs: tickets plus extra zones, less the group discount.
     */
    fun getTicketAmount(): BigDecimal = ticketSum.add(extraSum).subtract(ticketDiscountSum)

    /**
     * What the add-ons cost, less their group discount.
     */
    fun getAddonAmount(): BigDecimal = addonSum.subtract(addonDiscountSum)

    /**
     * Total before vouchers. Example: tickets 100, extra 20, add-ons 30 with a 10 discount: 140.
     */
    fun total(): BigDecimal = getTicketAmount().add(getAddonAmount())

    fun getTotal(): BigDecimal = total()

    fun totalPrice(): BigDecimal = total()

    /**
     * Voucher funds that this purchase uses up, including the unused rest of a single-use voucher.
     */
    fun getVoucherAmount(): BigDecimal = vouchers.totalDisposableVoucherSum

    /**
     * What the vouchers take off the total; never more than the total.
     */
    fun getVoucherDeduction(): BigDecimal = vouchers.totalVoucherSum.min(total()).max(BigDecimal.ZERO)

    /**
     * What is left to pay with the payment type, VAT included.
     */
    val amountIncVat: BigDecimal
        get() = total().subtract(getVoucherDeduction())

    /**
     * [amountIncVat] without the VAT of the tickets, extra zones and add-ons.
     */
    val amountExVat: BigDecimal
        get() = amountIncVat.subtract(
            ticketVat.add(extraVat).add(addonVat).subtract(addonDiscountVat).subtract(ticketDiscountVat)
        ).max(BigDecimal.ZERO)

    /**
     * Price of one row: a traveller type or an add-on. With [forAllTickets] a traveller price is
     * multiplied by the number of tickets. Unknown rows cost nothing.
     */
    fun priceFor(item: Any?, forAllTickets: Boolean): BigDecimal {
        travelerPrices[item]?.let { price ->
            return if (forAllTickets) price.multiply(numberOfTickets) else price
        }
        return addonPrices[item] ?: BigDecimal.ZERO
    }

    /**
     * Price of one add-on; a null or unpriced add-on costs nothing.
     */
    fun calculatePrice(addon: Addon?): BigDecimal = addonPrices[addon] ?: BigDecimal.ZERO

    override fun toString(): String =
        "PriceCalculation(ticketSum=$ticketSum, extraSum=$extraSum, ticketDiscountSum=$ticketDiscountSum, " +
                "addonSum=$addonSum, addonDiscountSum=$addonDiscountSum, numberOfTickets=$numberOfTickets, vouchers=$vouchers)"

    companion object {
        @JvmField
        val DEFAULT = PriceCalculation(
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, emptyMap(), emptyMap(),
            null, BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO
        )

        @JvmField
        val EMPTY = DEFAULT
    }
}
