/*
 * Turns an incoming Intent into a navigation route string and a destination id, then hands both to
 * the handleDeepLink callback that the caller supplies. handleIntent branches on the intent
 * action. A null or unlisted action goes through dispatchIntentLink, and parseDeepLink matches the
 * data URI against one fixed prefix and then three regexes. The listed shortcut actions build
 * their route directly. Several branches first push state into activity-scoped ViewModels, which
 * are created lazily on first use, before the callback runs. At the end of handleIntent the
 * activity's own intent has its action and data cleared.
 */
package se.tormevik.washington

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import se.tormevik.washington.account.AccountViewModel
import se.tormevik.washington.data.model.previousjourney.PreviousJourneyIntents
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.search.JourneySearchViewModel
import se.tormevik.washington.settings.VoucherLinks
import se.tormevik.washington.ticket.TicketActivationViewModel
import se.tormevik.washington.ticket.TicketUriBuilder

/**
 * Some route names get a path segment appended before they reach handleDeepLink, as in
 * "Ticket/<id>" or "VouchersCompose/<code>".
 */
private const val PURCHASE_TICKET_ROUTE = "PurchaseTicket"

private const val MY_ACCOUNT_ROUTE = "MyAccount"

private const val JOURNEY_ROUTE = "Journey"

private const val VOUCHERS_ROUTE = "VouchersCompose"

private const val TICKET_ROUTE = "Ticket"

private const val INBOX_ROUTE = "Inbox"

/**
 * Routes incoming deep links and app shortcut intents to a navigation route
 * and destination id, preparing the relevant ViewModels on the way.
 */
class DeepLinkHandler(
    private val activity: AppCompatActivity,
    private val handleDeepLink: (routeUri: String, routeId: Int) -> Unit,
) {

    companion object {
        const val NIM_WALLET_HOME_ROUTE = "NimWalletHome"

        const val APP_SCHEME = "washington://"

        /**
         * Matched with startsWith, so any path or query after this prefix still selects the
         * purchase route.
         */
        private const val PURCHASE_TICKET_URL = "https://app.transit.example/PurchaseTicket"

        /**
         * These regexes are used with containsMatchIn and are not anchored, so a match anywhere in
         * the URI string counts.
         */
        private val LOGIN_LINK_REGEX = Regex("https?://www.transit.example/inloggning/kundbekraftelse-via-lank/")
        private val JOURNEY_LINK_REGEX = Regex("https://app.transit.example/[Jj]ourney")
        private val KIOSK_LINK_REGEX = Regex("https?://kod.transit.example")

        /**
         * Each factory asks ViewModelProvider on the activity, so the handler gets the same
         * ViewModel instance for that class as other users scoped to the activity.
         */
        private fun createAccountViewModel(handler: DeepLinkHandler) =
            ViewModelProvider(handler.activity).get(AccountViewModel::class.java)

        private fun createTicketViewModel(handler: DeepLinkHandler) =
            ViewModelProvider(handler.activity).get(TicketActivationViewModel::class.java)

        private fun createJourneyViewModel(handler: DeepLinkHandler) =
            ViewModelProvider(handler.activity).get(JourneySearchViewModel::class.java)

        private fun createInformationViewModel(handler: DeepLinkHandler) =
            ViewModelProvider(handler.activity).get(InformationViewModel::class.java)
    }

    private val accountViewModel: AccountViewModel by lazy { createAccountViewModel(this) }
    private val journeyViewModel: JourneySearchViewModel by lazy { createJourneyViewModel(this) }
    private val ticketViewModel: TicketActivationViewModel by lazy { createTicketViewModel(this) }
    private val informationViewModel: InformationViewModel by lazy { createInformationViewModel(this) }

    /**
     * When parseDeepLink returns null, handleDeepLink is never called and navigation stays
     * unchanged.
     */
    private fun dispatchIntentLink(intent: Intent) {

        val deepLinkRoute = parseDeepLink(intent)
        deepLinkRoute?.let { (navRouteUri, routeId) ->
            handleDeepLink(navRouteUri, routeId)
        }

    }

    /**
     * The checks run in order and the first hit wins, and an intent with no data yields null. For
     * example, a purchase link with a query produces "PurchaseTicket/" followed by the whole URI
     * encoded by Uri.encode, so its slashes and query stay inside one route segment.
     */
    private fun parseDeepLink(intent: Intent): Pair<String, Int>? = intent.data?.let { route ->

        if (route.toString().startsWith(PURCHASE_TICKET_URL)) {
            "$PURCHASE_TICKET_ROUTE/${Uri.encode(route.toString())}" to R.id.nimWalletHomeFragment
        } else if (LOGIN_LINK_REGEX.containsMatchIn(route.toString())) {
            accountViewModel.setLaunchIntent(intent)
            // setLaunchIntent receives the intent before verifyEmailLink reads it.
            accountViewModel.verifyEmailLink()
            // The settings destination is returned whatever the outcome of verifyEmailLink.
            MY_ACCOUNT_ROUTE to R.id.settingsFragment
        } else if (JOURNEY_LINK_REGEX.containsMatchIn(route.toString())) {
            // The ViewModel receives the full journey URI, while the route itself carries no
            // parameters.
            journeyViewModel.handleJourneyLink(route)
            JOURNEY_ROUTE to R.id.nimDashboardFragment
        } else if (KIOSK_LINK_REGEX.containsMatchIn(intent.data.toString())) {
            // Parse the link for a voucher code
            val voucherCode = VoucherLinks.parseVoucherCode(route)
            // If no voucher code can be parsed, the voucher route still opens, just without the
            // code segment.
            if (voucherCode != null) {
                "$VOUCHERS_ROUTE/$voucherCode" to R.id.settingsFragment
            } else {
                VOUCHERS_ROUTE to R.id.settingsFragment
            }
        } else {
            null
        }
    }

    /**
     * A null action goes through dispatchIntentLink, and so does any action not listed below. The
     * listed actions set up state and call handleDeepLink directly.
     */
    fun handleIntent(intent: Intent) {
        val action = intent.action
        if (action == null) {
            dispatchIntentLink(intent)
        } else when (action) {
            "buyticket" -> {

                ServiceLocator.analytics().trackEvent(
                    R.string.category_shortcuts,
                    R.string.action_selected,
                    R.string.label_configure_ticket
                )

                // The flag is set before the navigation callback runs.
                ticketViewModel.setOpenTicketConfiguration(true)

                handleDeepLink(NIM_WALLET_HOME_ROUTE, R.id.nimWalletHomeFragment)

            }
            "fromShortcutToWallet" -> {

                ServiceLocator.analytics().trackEvent(
                    R.string.category_shortcuts,
                    R.string.action_selected,
                    R.string.label_active_ticket
                )

                // A missing data URI, or one TicketUriBuilder cannot parse, leaves ticketId null,
                // and the wallet home route is used instead.
                val ticketId = intent.data?.let { TicketUriBuilder.parseTicketId(it) }

                if (ticketId != null) {
                    handleDeepLink("$TICKET_ROUTE/$ticketId", R.id.nimWalletHomeFragment)
                } else {
                    handleDeepLink(NIM_WALLET_HOME_ROUTE, R.id.nimWalletHomeFragment)
                }

            }

            "se.tormevik.washington.NimFavouriteFromShortCut" -> {

                // Without extras, or when PreviousJourneyIntents yields null, this branch does not
                // navigate at all.
                if (intent.extras != null) {

                    val previousJourney = PreviousJourneyIntents.fromIntent(intent)

                    previousJourney?.let { previousJourney ->
                        journeyViewModel.setPreviousJourney(previousJourney)
                        // Origin and destination are converted to endpoints and stored before the
                        // journey route is requested.
                        journeyViewModel.setFromPoint(previousJourney.origin().toEndpoint())
                        journeyViewModel.setToPoint(previousJourney.destination().toEndpoint())

                        handleDeepLink(JOURNEY_ROUTE, R.id.nimDashboardFragment)
                    }
                }
            }
            "launchMessages" -> {
                // The data URI is passed on unchanged, even when it is null.
                informationViewModel.setNavigationUri(intent.data)
                handleDeepLink(INBOX_ROUTE, R.id.inboxFragment)
            }

            else -> {
                dispatchIntentLink(intent)
            }
        }
        // resetIntentAfterNavigation
        activity.intent.action = null
        activity.intent.data = null
    }
}
