/*
 * Runs the card payment option inside a minimal PurchaseScreen added to a started MainActivity,
 * against a stub backend. A purchase is created at the backend first, and its id is handed to
 * PayExPaymentType as a successful result. The option is then attached to the activity's
 * PaymentOptionsViewModel, whose statuses are collected in order. Asking for the token, paying
 * through PaymentOrderViewModel and removing the card follow in that order, each checked at the
 * stub or in CardProvider.
 */
package se.tormevik.washington

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.data.dataprovider.PayExSettingsStore
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.payment.PaymentFlowController
import se.tormevik.washington.ticket.payment.PaymentFragment
import se.tormevik.washington.ticket.payment.PaymentOptionsViewModel
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.ticket.payment.PurchaseInfo
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.PaymentOrderViewModel
import se.tormevik.washington.view.model.PurchaseRequest
import org.junit.Rule

/**
 * PayEx / Swedbank Pay card payment: the card option of a purchase made at the
 * backend runs the provider's session, which stays unpaid; its card token is asked for at the
 * backend and its card stored; removing the order's card leaves the other cards.
 */
@RunWith(RobolectricTestRunner::class)
class PayExCardPaymentOptionTest {

    /** The purchase screen the option runs in (only the parts the card option uses). */
    class PurchaseScreen : PaymentFragment(PurchaseType.TICKET) {
        /**
         * A bare FrameLayout gives the fragment a view without inflating any purchase layout.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
        override fun getPurchaseInfo(): PurchaseInfo? = null
        /**
         * These members throw, so any call from the option into them fails the test.
         */
        override fun getPurchaseViewModel(): PaymentFlowController = throw UnsupportedOperationException()
        override fun getTicketViewModel(): ViewModel = throw UnsupportedOperationException()
        override fun getDestinationId(): Int = 0
        override fun startPurchase() {}
        override fun onPurchaseTimeout() {}
    }

    @get:Rule
    val backend = StubBackendRule(startUnregistered = false)
    private val stub get() = backend.stub

    @Test
    fun cardPaymentStaysUnpaidAndACardIsRemoved() {
        val activity = startMainActivity()
        val screen = PurchaseScreen()
        // commitNow adds the screen at once, so it is attached before the option is built with it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val order = runBlocking {
            // runBlocking waits for the backend call, and body()!! fails the test if the reply has
            // no body.
            ServiceLocator.resourceApi().get().createPurchase(PurchaseRequest("single-A"), null).body()!!
        }
        val payEx = PayExPaymentType()
        // The order's id is put under PSP_ORDER_ID_KEY and passed with RESULT_OK.
        payEx.onResult(Activity.RESULT_OK, Bundle().apply { putString(PayExPaymentType.PSP_ORDER_ID_KEY, order.purchaseId) })

        val option = PayExCardPaymentOption(payEx, screen)
        val options = ViewModelProvider(activity)[PaymentOptionsViewModel::class.java]
        val statuses = mutableListOf<PaymentStatus>()
        // observeForever needs no lifecycle owner and records every status, so the full sequence
        // can be compared.
        options.status.observeForever { statuses += it }
        options.attachExtension(option)
        shadowOf(Looper.getMainLooper()).idle()
        // Attaching yields exactly one status, Processing, and the stub's purchase is still
        // unpaid.
        assertEquals(listOf<PaymentStatus>(PaymentStatus.Processing), statuses)
        assertEquals(false, stub.purchaseOf(order.purchaseId).get("paid").asBoolean)

        option.requestToken()
        // idleUntil's result is asserted, so a condition never met fails with the message "timed
        // out".
        assertTrue("timed out", idleUntil { stub.purchaseOf(order.purchaseId).has("authorized") })
        // The order's card is stored.
        assertTrue("timed out", idleUntil { cards().any { it.cardId == order.purchaseId } })

        // Paying through the activity's PaymentOrderViewModel makes Completed the last status.
        ViewModelProvider(activity)[PaymentOrderViewModel::class.java].pay()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PaymentStatus.Completed, statuses.last())

        // A second card and a user token are set first, so the test can see that removal clears
        // the token and takes only the order's card.
        CardProvider.withInstance { it.addCard(PaymentCardViewModel("other", "Other card", "**** 9999", "12/99", true)) }
        PayExSettingsStore.instance.userToken = "card-token"
        option.removeCard()
        assertNull(PayExSettingsStore.instance.userToken)
        assertEquals(listOf("other"), cards().map { it.cardId })
    }

    /**
     * CardProvider hands its instance to a block, so the list is read out through a local
     * variable.
     */
    private fun cards(): List<PaymentCardViewModel> {
        var cards: List<PaymentCardViewModel> = emptyList()
        CardProvider.withInstance { cards = it.cards }
        return cards
    }
}
