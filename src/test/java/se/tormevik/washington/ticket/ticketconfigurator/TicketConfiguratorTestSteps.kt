package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import se.tormevik.washington.MainActivity
import se.tormevik.washington.R
import se.tormevik.washington.findShownText
import se.tormevik.washington.navigationHost
import se.tormevik.washington.nearestClickable
import se.tormevik.washington.tap
import se.tormevik.washington.ticket.fragment.openWallet
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.waitFor
import se.tormevik.washington.walletButton
import java.math.BigDecimal

/*
 * The steps through the ticket configurator that several tests take on their way: from the wallet's
 * buy button to a ticket type, its travellers and the total price.
 */

/** Opens the wallet home and taps its buy button, which opens the ticket configurator. */
fun openConfiguratorFromTheWallet(activity: MainActivity) {
    activity.navigationHost().navController.navigate(R.id.nimWalletHomeFragment)
    waitFor("the wallet's buy button") { activity.walletButton(R.id.primaryButton) != null }
    activity.walletButton(R.id.primaryButton)!!.performClick()
}

/** Taps the ticket type [name] once the configurator offers it. */
fun chooseTicketType(activity: MainActivity, name: String) {
    val root = activity.window.decorView
    waitFor("the offered ticket types") { root.requestLayout(); findShownText(root, name) != null }
    nearestClickable(findShownText(root, name)!!).performClick()
}

/** Taps the plus button of the traveller row [category] once the configurator shows it. */
fun addTraveller(activity: MainActivity, category: String) {
    val root = activity.window.decorView
    waitFor("the traveller rows") { root.requestLayout(); findShownText(root, category) != null }
    generateSequence(findShownText(root, category)) { it.parent as? View }.first { it is TicketArticleRowView }
        .findViewById<View>(R.id.plusButton).performClick()
}

/**
 * From the wallet's tab: a [type] ticket for one [traveller] bought with Buy, the card payment left
 * with back, so the payment status waits on the purchase; the purchase's id (its payment reference).
 */
fun buyUntilThePaymentStatus(activity: MainActivity, type: String, traveller: String): String {
    val nav = activity.navigationHost().navController
    activity.openWallet()
    waitFor("the wallet's buy button") { activity.walletButton(R.id.primaryButton) != null }
    tap(activity.walletButton(R.id.primaryButton)!!)
    chooseTicketType(activity, type)
    addTraveller(activity, traveller)
    val root = activity.window.decorView
    waitFor("Buy") { root.requestLayout(); activity.findViewById<View>(R.id.buyButton)?.isEnabled == true }
    tap(activity.findViewById(R.id.buyButton))
    waitFor("the card payment") { nav.currentDestination?.id == R.id.paymentOptionsFragment }
    activity.onBackPressedDispatcher.onBackPressed()
    waitFor("the payment status") { nav.currentDestination?.id == R.id.paymentFragment }
    return nav.currentBackStackEntry!!.arguments!!.getString("paymentReference")!!
}

/** Waits until the configurator's total shows [amount], as PriceFormatter writes it. */
fun waitForTotal(activity: MainActivity, amount: Int) =
    waitForTotal(activity, PriceFormatter.format(BigDecimal(amount), activity).toString())

/** Waits until the screen's total (totalSumContainer: the configurator's, the add-on screen's) reads [total]. */
fun waitForTotal(activity: MainActivity, total: String) {
    val root = activity.window.decorView
    waitFor("the total $total") {
        root.requestLayout()
        activity.findViewById<View>(R.id.totalSumContainer)?.let { findShownText(it, total) } != null
    }
}

/** Waits until [view] (looked up again each time) is shown with a size, then taps it. */
fun tapWhenShown(activity: MainActivity, what: String, view: () -> View?) {
    val root = activity.window.decorView
    waitFor(what) { root.requestLayout(); view()?.let { it.isShown && it.width > 0 && it.height > 0 } == true }
    tap(view()!!)
}

/** As a user reaches the ticket configurator: "Tickets" in the bottom navigation, then the wallet's buy button. */
fun tapToTheConfigurator(activity: MainActivity) {
    activity.openWallet()
    tapWhenShown(activity, "the wallet's buy button") { activity.walletButton(R.id.primaryButton) }
    waitFor("the configurator") { runCatching { activity.navigationHost().navController.getBackStackEntry(R.id.ticketConfiguratorFragment) }.isSuccess }
}

/** Taps the ticket type [name] in the configurator's list, then the plus button of the traveller row [category] [travellers] times. */
fun tapTicketTypeAndTravellers(activity: MainActivity, name: String, category: String, travellers: Int = 1) {
    val root = activity.window.decorView
    tapWhenShown(activity, "the ticket type $name") { findShownText(root, name)?.let(::nearestClickable) }
    repeat(travellers) {
        tapWhenShown(activity, "the traveller row $category") {
            findShownText(root, category)?.let { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it is TicketArticleRowView } }
                ?.findViewById(R.id.plusButton)
        }
    }
}

/** From the configurator: the add-ons card, the city zone's plus button [count] times, then Done, back in the configurator. */
fun tapCityZones(activity: MainActivity, count: Int) {
    val root = activity.window.decorView
    tapWhenShown(activity, "the add-ons") { activity.findViewById(R.id.addonContainerCard) }
    repeat(count) {
        tapWhenShown(activity, "the city zone's plus button") {
            findShownText(root, "City zone", prefix = true)?.let { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it is PlusMinusRow } }
                ?.findViewById<View>(R.id.rowPlusButton)?.takeIf { it.isEnabled }
        }
    }
    tapWhenShown(activity, "Done") { activity.findViewById(R.id.doneButton) }
    waitFor("the configurator") { activity.navigationHost().navController.currentDestination?.id == R.id.ticketConfiguratorFragment }
}
