/*
 * Builds a TicketPurchaseViewModel directly from a hand-made TicketPurchaseInfo, confirms it and
 * idles the main looper, then reads the saved purchase history and the view model's payment items.
 */
package se.tormevik.washington.ticket.payment

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.configuration.PurchaseData
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.purchase.PurchaseItemData
import se.tormevik.washington.ticket.ticketconfigurator.TicketTypeOption
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TravelerType

/**
 * Confirming a ticket purchase: the purchase is kept in the device's purchase
 * history (to buy it again) and the payment type pays what is left after vouchers.
 */
@RunWith(RobolectricTestRunner::class)
class TicketPurchaseViewModelTest {

    @Test
    fun confirmKeepsThePurchaseAndThePaymentTypePaysTheTotal() {
        // Of these positional amounts only the 78 is checked: it must become the single payment
        // item's cost.
        val price = PriceCalculation(
            BigDecimal(78), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
            BigDecimal(4), BigDecimal.ZERO, BigDecimal.ZERO, emptyMap(), emptyMap(), null,
            BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO
        )
        val ticketType = TicketTypeOption(
            "single-A", "SINGLE", null,
            TicketTypeViewModel.Details(TicketTypeViewModel.Info("Single ticket"), TicketTypeViewModel.PurchaseData(emptyMap())),
            "75 minutes"
        )
        // The Adult type is counted 2 in the info's traveller map, and the saved history entry
        // must keep that quantity.
        val adult = TravelerType("adult", "Adult", null, null, null, 0, 9, 1)
        val info = TicketPurchaseInfo(
            PurchaseData(null, price, emptyList(), emptyList(), null, emptyList()),
            ticketType, TicketPurchaseInfo.Product("city-1", null, true), listOf("adult"), null,
            TicketPurchaseInfo.Journey(null), "", emptyMap(), null, "single-A", emptyList(),
            mapOf(adult to 2), ActivationUtils.ActivationMode.UNDEFINED, "", false, "{}"
        )
        val viewModel = TicketPurchaseViewModel(SavedStateHandle())

        viewModel.setPurchaseInfo(info)
        // The main looper is idled after confirming, so whatever onConfirm queued there has run
        // before the history and products are read.
        viewModel.onConfirm(1)
        shadowOf(Looper.getMainLooper()).idle()

        // single() requires exactly one saved ticket, and its offer id must be the info's
        // single-A.
        val saved = PurchasedTicketHistory.tickets().single()
        assertEquals("single-A", saved.getOfferId())
        assertEquals(2, saved.travellerProducts.single().quantity())
        assertEquals(BigDecimal(78), (viewModel.products.single() as PurchaseItemData).cost)
    }
}
