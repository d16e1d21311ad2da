package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.changedCatalogue
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.data.model.purchase.PurchaseItemData
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.waitFor
import java.math.BigDecimal

/**
 * For a catalogue whose city zone has a group discount (20 % each, bought twice or
 * more), two city zones for two travellers show the group discount row and cost it less; the payment
 * item of the purchase carries the VAT of the tickets and add-ons (6 % in the catalogue).
 */
@RunWith(RobolectricTestRunner::class)
class PricePartsTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true, catalogue = changedCatalogue { catalogue ->
        catalogue.getAsJsonArray("addons").map { it.asJsonObject }.single { it["id"].asString == "city-zone" }
            .add("groupDiscount", JsonObject().apply { addProperty("minCount", 2); addProperty("percent", 20) })
    })

    @Test
    fun cityZonesForAGroupShowTheirGroupDiscountAndThePaymentCarriesTheVat() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        tapToTheConfigurator(activity)
        tapTicketTypeAndTravellers(activity, "30-day ticket", "Adult", travellers = 2)
        waitForTotal(activity, 2 * 970)

        tapCityZones(activity, 2)

        // 2 × 970 + 2 × 15, less 2 × 3 of group discount
        waitForTotal(activity, 1964)
        val discount = activity.findViewById<View>(R.id.addonGroupDiscountContainer)
        assertEquals(activity.getString(R.string.group_discount_city_zone_add_on), discount.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(PriceFormatter.formatSigned(BigDecimal(6), true, activity).toString(), discount.findViewById<TextView>(R.id.sum).text.toString())

        tapWhenShown(activity, "Buy") { activity.findViewById<View>(R.id.buyButton)?.takeIf { it.isEnabled } }
        waitFor("the purchase") { backend.stub.purchases().isNotEmpty() }
        assertEquals(1964.0, backend.stub.purchases().single()["amount"].asDouble, 0.0)
        // VAT 6 %: 2 × 54.91 (tickets) + 2 × 0.85 (city zones) − 2 × 0.17 (their discount)
        val payment = ViewModelProvider(activity)[TicketPurchaseViewModel::class.java].products.single() as PurchaseItemData
        assertEquals(0, BigDecimal("111.18").compareTo(payment.vat))
    }
}
