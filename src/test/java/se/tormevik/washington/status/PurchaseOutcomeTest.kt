/*
 * Two purchase-check outcomes against the stub backend. The first test posts a purchase of two
 * items straight to the stub and schedules the verification check for its session. It then pays
 * the purchase and waits until the wallet holds tickets for both traveller types. The second test
 * buys through the interface, has the stub refuse the payment, waits for the failure text and
 * checks that no ticket was added.
 */
package se.tormevik.washington.status

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.configuration.PaymentOptions
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.findShownText
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.registerApp
import se.tormevik.washington.send
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.ticketconfigurator.buyUntilThePaymentStatus
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.waitFor

/**
 * What the purchase check brings: every ticket of a purchase of several (the check's answer carries
 * one, the wallet's sync the others), and a payment cancelled or refused at the provider shown as failed.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseOutcomeTest {

    @get:Rule
    val backend = StubBackendRule(synchronousWorkManager = true, resetTicketManager = true)
    /**
     * A getter, so backend.stub is read again on every use.
     */
    private val stub get() = backend.stub

    @Test
    fun paidPurchaseOfSeveralBringsEveryTicket() {
        val appId = registerApp()
        // The same product twice, once for an adult and once for a youth, so the two tickets can
        // only be told apart by traveller type.
        val order = """{"items":[{"productId":"single-A","travellerCategory":"adult","count":1},{"productId":"single-A","travellerCategory":"youth","count":1}]}"""
        // The purchase is posted directly to the stub with session "s1" and the registered app id.
        // "s1" must match the session given to scheduleCheck.
        val purchaseId = stub.send("POST", "v4/TicketPurchase", order, "sid" to "s1", "appId" to appId)["id"].asString
        // Only the first enabled payment type is passed on.
        ServiceLocator.verificationService.scheduleCheck(
            ApplicationProvider.getApplicationContext(), "s1", 0, 100, purchaseId, true, true, false,
            PaymentOptions.getEnabledTypes().take(1)
        )
        stub.pay(purchaseId)
        waitFor("both tickets", 20_000) {
            // Each ticket is mapped to its single traveller's type, and the set equals both types
            // only once the adult and the youth ticket are both in the wallet.
            TicketManager.getInstance().getTicketViewModels().map { it.travelers?.single()?.travellerType }.toSet() == setOf("adult", "youth")
        }
    }

    @Test
    fun refusedPaymentIsShownAsFailed() {
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("c1", "My card", "**** 1234", "12/99", true)) }
        val activity = startMainActivity()
        // buyUntilThePaymentStatus gives the purchase id that the stub then refuses.
        stub.refuse(buyUntilThePaymentStatus(activity, "24-hour ticket", "Adult"))
        val root = activity.window.decorView
        // With prefix = true, a shown text that starts with "Payment not completed" is enough. A
        // layout is requested on each poll so the new view is measured.
        waitFor("the failed purchase", 20_000) { root.requestLayout(); findShownText(root, "Payment not completed", prefix = true) != null }
        // A refused payment must leave the wallet empty.
        assertEquals(0, TicketManager.getInstance().getTicketViewModels().size)
    }
}
