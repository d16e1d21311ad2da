/*
 * Drives the whole app under Robolectric against a stubbed backend, through helpers that chain in
 * a fixed order. openConfigurator reaches the configurator from the wallet, chooseDayTicket sets
 * one adult and waits for the price, and buy taps Buy and returns the id of the purchase the stub
 * recorded. Each test then calls pay or cancel on the payment view model and may mark the purchase
 * paid in the stub. It polls with waitFor until the destination, the stub's records or the
 * verification service's pending purchases reach the expected state. Signing in, when a test needs
 * it, comes before the configurator is opened.
 */
package se.tormevik.washington.ticket.payment

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.StubBackendRule
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.findShownText
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.navigationHost
import se.tormevik.washington.startMainActivity
import se.tormevik.washington.tap
import se.tormevik.washington.tapText
import se.tormevik.washington.ticket.TicketOffersFragment
import se.tormevik.washington.ticket.ticketconfigurator.addTraveller
import se.tormevik.washington.ticket.ticketconfigurator.chooseTicketType
import se.tormevik.washington.ticket.ticketconfigurator.waitForTotal
import se.tormevik.washington.view.model.PaymentOrderViewModel
import se.tormevik.washington.waitFor
import se.tormevik.washington.walletButton

/**
 * A purchase as the user pays it, from the wallet's buy button to the card payment
 * screen (payment_navigation) and the purchase's status screen: vouchers in use are charged and
 * spent, the card screen ends with the provider's payment and a cancelled or unsettled purchase is
 * checked no more, each status screen shows its own
 * purchase, a new card is stored, city offers ask for the city's zone, the account token goes with
 * a signed-in purchase, and the fetched vouchers' expiry notice is scheduled.
 */
@RunWith(RobolectricTestRunner::class)
class PurchasePaymentJobsTest {

    /**
     * Per the rule's arguments, each test starts signed out, with WorkManager run synchronously
     * and the ticket manager reset; stub reads backend.stub anew on every access.
     */
    @get:Rule
    val backend = StubBackendRule(signedOut = true, synchronousWorkManager = true, resetTicketManager = true)
    private val stub get() = backend.stub

    /** A purchase check runs every 2 s, after one still waiting for its answer (30 s at most). */
    private val checksMillis = 40_000L

    /**
     * Asks for a fresh layout of the window before the caller searches it, and returns the decor
     * view so the lookups can chain on it.
     */
    private fun MainActivity.root() = window.decorView.apply { requestLayout() }
    /**
     * Null while the nav controller has no destination; the tests compare the result with fragment
     * ids.
     */
    private fun MainActivity.destination() = navigationHost().navController.currentDestination?.id
    /**
     * Fetches the activity-scoped PaymentOrderViewModel; the tests call its pay and cancel instead
     * of tapping the card payment screen.
     */
    private fun MainActivity.provider() = ViewModelProvider(this)[PaymentOrderViewModel::class.java]

    /** The wallet (bottom navigation's "Tickets") and its buy button. */
    private fun openConfigurator(activity: MainActivity) {
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Tickets")
        // The wallet's buttons exist only once it has loaded, so the tap waits for the button
        // before the non-null assertion.
        waitFor("the wallet's buy button") { activity.walletButton(R.id.primaryButton) != null }
        tap(activity.walletButton(R.id.primaryButton)!!)
    }

    /** One adult's 24-hour ticket (165) in the configurator. */
    private fun chooseDayTicket(activity: MainActivity) {
        chooseTicketType(activity, "24-hour ticket")
        addTraveller(activity, "Adult")
        // 165 is one adult's 24-hour ticket; waiting for it means the price is back before Buy is
        // tapped.
        waitForTotal(activity, 165)
    }

    /** Buy, then the card payment screen of the purchase made; its purchase id. */
    private fun buy(activity: MainActivity): String {
        // Counted before the tap, so the wait below catches this purchase and not one from an
        // earlier buy in the same test: with 1 recorded it waits for 2 and returns the last one's
        // id.
        val purchases = stub.purchases().size
        waitFor("Buy") { activity.root(); activity.findViewById<View>(R.id.buyButton)?.isEnabled == true }
        tap(activity.findViewById(R.id.buyButton))
        // Both the card payment screen and the stub's new purchase must appear before the id is
        // read.
        waitFor("the card payment") { activity.root(); activity.destination() == R.id.paymentOptionsFragment }
        waitFor("the purchase") { stub.purchases().size > purchases }
        return stub.purchases().last().get("id").asString
    }

    /** Settings, My account, Log in with the stub's account. */
    private fun signIn(activity: MainActivity) {
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Settings")
        activity.root().tapText("My account")
        waitFor("the account") { activity.root(); activity.findViewById<View>(R.id.splashLoginButton)?.isShown == true }
        tap(activity.findViewById(R.id.splashLoginButton))
        waitFor("the log-in form") { activity.root(); activity.findViewById<View>(R.id.loginButton)?.isShown == true }
        activity.findViewById<EditText>(R.id.loginEmailInput).setText("demo@example.invalid")
        activity.findViewById<EditText>(R.id.loginPasswordInput).setText("demo-password")
        tap(activity.findViewById(R.id.loginButton))
        // Later steps read the account token from the preferences, so this waits for the signed-in
        // account screen first.
        waitFor("the signed-in account") { activity.destination() == R.id.mainAccountFragment }
    }

    /** Signed in, with the stub's voucher WELCOME10 (10) added to the account. */
    private fun signInWithAVoucher(activity: MainActivity) {
        signIn(activity)
        // The voucher is added straight through the resource API with the stored account token,
        // and runBlocking makes the call finish before the configurator opens.
        runBlocking {
            ServiceLocator.resourceApi().get().postVoucher("WELCOME10", ServiceLocator.getPreferences().getAccountToken(), mapOf("code" to "WELCOME10"))
        }
    }

    @Test
    fun voucherInUseIsChargedAndSpent() {
        val activity = startMainActivity()
        signInWithAVoucher(activity)
        openConfigurator(activity)
        chooseDayTicket(activity)
        // The switch is found inside the voucher container and must be enabled; switching it on
        // takes WELCOME10's 10 off 165, giving 155.
        waitFor("the voucher switch") { activity.root(); activity.findViewById<View>(R.id.voucherContainer)?.findViewById<View>(R.id.theSwitch)?.isEnabled == true }
        tap(activity.findViewById<View>(R.id.voucherContainer).findViewById(R.id.theSwitch))
        waitForTotal(activity, 155)

        val purchaseId = buy(activity)
        // The stub must record 155, not 165, so the voucher reached the order.
        assertEquals(155.0, stub.purchaseOf(purchaseId).get("amount").asDouble, 0.0)
        activity.provider().pay()
        // pay() starts the app's purchase checks and stub.pay marks the purchase paid; the wait
        // gives the checks up to checksMillis to see the voucher Used, then its amount must be 0.
        stub.pay(purchaseId)
        waitFor("the spent voucher", checksMillis) { stub.voucherOf("WELCOME10").get("status").asString == "Used" }
        assertEquals(0.0, stub.voucherOf("WELCOME10").get("amount").asDouble, 0.0)
    }

    @Test
    fun cardScreenClosesOnThePaymentsEndAndCancelledOrUnsettledPurchasesEnd() {
        val activity = startMainActivity()
        openConfigurator(activity)
        chooseDayTicket(activity)

        buy(activity)
        // Cancelling returns to the configurator and must leave no pending purchase in the
        // verification service.
        activity.provider().cancel()
        waitFor("the configurator") { activity.destination() == R.id.ticketConfiguratorFragment }
        assertTrue(ServiceLocator.verificationService.pendingPurchases().isEmpty())

        val paid = buy(activity)
        activity.provider().pay()
        waitFor("the purchase's status") { activity.destination() == R.id.paymentFragment }
        // The status screen gets the purchase id as its paymentReference argument, and that id
        // must be the only pending check.
        assertEquals(paid, activity.navigationHost().navController.currentBackStackEntry?.arguments?.getString("paymentReference"))
        assertEquals(listOf(paid), ServiceLocator.verificationService.pendingPurchases().values.toList())

        // Still unpaid five minutes on, its check is given up.
        try {
            // The clock is fixed six minutes ahead, past the five-minute limit, so the next check
            // drops the purchase; finally clears the fixed time so later tests run on the real
            // clock.
            TimeProvider.getInstance().setFixedTime(java.util.Date(System.currentTimeMillis() + 6 * 60_000L))
            waitFor("the check given up", checksMillis) { ServiceLocator.verificationService.pendingPurchases().isEmpty() }
        } finally {
            TimeProvider.getInstance().setFixedTime(null)
        }
    }

    @Test
    fun eachStatusScreenShowsItsOwnPurchasesOutcome() {
        val activity = startMainActivity()
        openConfigurator(activity)
        chooseDayTicket(activity)
        // The first purchase is paid in the stub before pay() on the view model, so its status
        // reaches Purchase complete; Close then leaves that screen.
        stub.pay(buy(activity))
        activity.provider().pay()
        waitFor("the first purchase complete", checksMillis) { findShownText(activity.root(), "Purchase complete", prefix = true) != null }
        activity.root().tapText("Close")

        openConfigurator(activity)
        chooseDayTicket(activity)
        // This second purchase is never paid in the stub, so its status screen must show the
        // waiting text and not the first purchase's completion.
        buy(activity)
        activity.provider().pay()
        waitFor("the second purchase's status") { activity.destination() == R.id.paymentFragment }
        assertEquals(activity.getString(R.string.purchase_status_waiting), activity.findViewById<android.widget.TextView>(R.id.purchaseStatusText).text.toString())
    }

    @Test
    fun newCardPaysAndIsStored() {
        val activity = startMainActivity()
        openConfigurator(activity)
        chooseDayTicket(activity)
        val purchaseId = buy(activity)

        waitFor("the new-card entry") { findShownText(activity.root(), "Add a card") != null }
        activity.root().tapText("Add a card")
        activity.provider().pay()
        // CardProvider hands over its cards in a callback, so a flag is set inside it; the new
        // card is matched by having the purchase id as its cardId.
        waitFor("the stored card") { var stored = false; CardProvider.withInstance { stored = it.cards.any { card -> card.cardId == purchaseId } }; stored }
        waitFor("the purchase's status") { activity.destination() == R.id.paymentFragment }
        // The new card's payment must leave the purchase marked authorized in the stub.
        assertTrue(stub.purchaseOf(purchaseId).get("authorized").asBoolean)

        // Paid, the next card purchase names the stored card's token.
        stub.pay(purchaseId)
        waitFor("the purchase complete", checksMillis) { findShownText(activity.root(), "Purchase complete", prefix = true) != null }
        activity.root().tapText("Close")
        openConfigurator(activity)
        chooseDayTicket(activity)
        buy(activity)
        // The last v4/TicketPurchase request is the newest order; its first payment's data must
        // carry card- followed by the stored card's id as the token.
        val order = stub.requests("POST", "v4/TicketPurchase").last().json()
        assertEquals("card-$purchaseId", order.getAsJsonArray("payments")[0].asJsonObject["data"].asJsonObject["token"].asString)
    }

    @Test
    fun cityOffersAreAskedForTheChosenCitysZone() {
        val activity = startMainActivity()
        activity.findViewById<View>(R.id.bottomNavigation).tapText("Tickets")
        waitFor("the wallet's city button") { activity.walletButton(R.id.tertiaryButton) != null }
        tap(activity.walletButton(R.id.tertiaryButton)!!)
        // The city offers sheet is a dialog of the nav host, so its views sit in the dialog's own
        // window and are searched there; being a lambda, it is looked up again on each poll.
        val sheet = { activity.navigationHost().childFragmentManager.fragments.filterIsInstance<TicketOffersFragment>().firstOrNull()?.dialog?.window?.decorView }
        waitFor("the cities") { sheet()?.requestLayout(); sheet()?.let { findShownText(it, "North town") } != null }
        sheet()!!.tapText("North town")

        waitFor("the city's tickets") { findShownText(activity.root(), "30-day ticket") != null }
        // Choosing North town asks for offers with cityZone B, and the configurator then lists the
        // city's 30-day ticket without the 24-hour ticket.
        assertEquals("B", stub.requests("POST", "v2/TicketProposal").last().json().get("cityZone").asString)
        assertNull(findShownText(activity.root(), "24-hour ticket"))
    }

    @Test
    fun signedInPurchaseCarriesTheAccountToken() {
        val activity = startMainActivity()
        signIn(activity)
        openConfigurator(activity)
        chooseDayTicket(activity)
        buy(activity)
        // single() also requires that exactly one purchase request was sent; its myAccountToken
        // header must equal the signed-in account's token.
        assertEquals(ServiceLocator.getPreferences().getAccountToken(), stub.requests("POST", "v4/TicketPurchase").single().header("myAccountToken"))
    }

    @Test
    fun fetchedVouchersScheduleTheirExpiryNotice() {
        val activity = startMainActivity()
        signInWithAVoucher(activity)
        openConfigurator(activity)
        chooseDayTicket(activity)

        // With synchronous WorkManager the work enqueued when the vouchers were fetched is already
        // recorded; exactly one work of this unique name, still ENQUEUED, must exist.
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext<Application>())
            .getWorkInfosForUniqueWork("VoucherExpiryNotificationWorker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
    }
}
