/*
 * Creates a ticket purchase through the app's purchase API and schedules the verification check
 * for session "session-1". Every error callback of the handler fails with the backend's message.
 * The test waits until the backend has been asked about the purchase at least twice while it is
 * unpaid and checks that the wallet is still empty. It then pays the purchase, waits for the
 * ticket and expects the last purchase status to carry the success header.
 */
package se.tormevik.washington.status

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.R
import se.tormevik.washington.configuration.PaymentOptions
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.PurchaseResult
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.ticket.TicketManager
import org.junit.Rule
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.waitFor

/**
 * Purchase verification: a ticket purchase is checked at the backend while
 * it is unpaid (the payment stand-in answers Pending), and once the test's own call pays it, the
 * next check brings its ticket into the wallet with the success message.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVerificationTest {

    @get:Rule
    val backend = StubBackendRule()
    private val stub get() = backend.stub

    @Before
    fun setUp() {
        // The wallet is reset before each test, so the empty-wallet check only sees tickets from
        // this test.
        TicketManager.reset()
    }

    private fun createPurchase(): String {
        // Set by the handler's onSuccess and read by the wait below.
        var purchase: PurchaseResult? = null
        // "session-1" is the same session later given to scheduleCheck.
        ServiceLocator.purchaseApi().purchaseTicket(
            """{"items":[{"productId":"single-A","travellerCategory":"adult","count":1}]}""",
            object : NetworkResultHandler<PurchaseResult>() {
                override fun onSuccess(result: PurchaseResult) { purchase = result }
                override fun onCompleted() {}
                // error() throws IllegalStateException with the failure's message, as do the two
                // overrides below.
                override fun onError(errorDataModel: ErrorDataModel) = error("purchase failed: ${errorDataModel.firstMessage}")
                override fun onErrorData(errorData: ErrorData) = error("purchase failed: ${errorData.message}")
                override fun onNetworkError(error: NetworkError<ErrorDataModel>) = error("purchase failed: ${error.message}")
            },
            "test", false, "session-1"
        )
        waitFor("the purchase", 20_000) { purchase != null }
        // Both !! throw NullPointerException if the result or its id is null.
        return purchase!!.id!!
    }

    @Test
    fun paidPurchaseBecomesATicketInTheWallet() {
        val purchaseId = createPurchase()
        val paymentTypes = PaymentOptions.getEnabledTypes().take(1)

        ServiceLocator.verificationService.scheduleCheck(
            ApplicationProvider.getApplicationContext(), "session-1", 0, 100, purchaseId,
            true, false, false, paymentTypes
        )
        // Counts requests whose path ends in this purchase's path. Two or more means the check
        // asked again after an unpaid answer.
        waitFor("an unpaid check", 20_000) { stub.requests().count { it.path.endsWith("/Purchase/$purchaseId") } >= 2 }
        assertTrue(TicketManager.getInstance().getTicketViewModels().isEmpty())

        stub.pay(purchaseId)
        waitFor("the ticket", 20_000) { TicketManager.getInstance().getTicketViewModels().isNotEmpty() }

        // The success outcome is read through getLastPurchaseError, whose header must equal the
        // success header string.
        val purchaseError = ServiceLocator.travelDataProvider().getLastPurchaseError()
        assertNotNull(purchaseError)
        assertEquals(
            ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.verified_purchase_status_header_success),
            purchaseError!!.header
        )
    }
}
