package se.tormevik.washington.ticket.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.MainActivity
import se.tormevik.washington.MainScreenViewModel
import se.tormevik.washington.R
import se.tormevik.washington.activity.base.TicketSyncViewModel
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.FragmentNavigator
import se.tormevik.washington.inbox.NewsAndCampaignsFragment
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.injection.TicketActionCallbacks
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.status.PurchaseVerificationCallback
import se.tormevik.washington.ticket.TicketActions
import se.tormevik.washington.ticket.TicketActivationViewModel
import se.tormevik.washington.ticket.TicketClickListener
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketTypeFragment
import se.tormevik.washington.ticket.adapter.BuyButtonAdapter
import se.tormevik.washington.ticket.adapter.CampaignTicketsData
import se.tormevik.washington.ticket.adapter.ConnectTicketsAdapter
import se.tormevik.washington.ticket.adapter.PendingPurchaseItem
import se.tormevik.washington.ticket.adapter.RecentPurchaseWalletData
import se.tormevik.washington.ticket.adapter.WalletAdapter2
import se.tormevik.washington.ticket.adapter.TextWalletData
import se.tormevik.washington.ticket.adapter.TicketListItem
import se.tormevik.washington.ticket.adapter.TicketWalletData
import se.tormevik.washington.ticket.adapter.WalletListAdapter
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getStateAt
import se.tormevik.washington.ticket.payment.PurchasedTicketHistory
import se.tormevik.washington.ticket.sortByState
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorViewModel
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The wallet's start page: the active tickets, the entries to the unused and used tickets (with
 * the count of new ones), the special tickets (the backend's campaign cards), the offer to connect
 * the tickets to an account, and the buy buttons. Offer and campaign choices made in the sheets come
 * back here and open the ticket configurator.
 */
class NimWalletHomeFragment : BaseFragment(), TicketClickListener, TicketActions {

    private val walletViewModel: TicketWalletViewModel by viewModels()
    private val activationViewModel: TicketActivationViewModel by activityViewModels()
    private val mainScreenViewModel: MainScreenViewModel by activityViewModels()
    private var listAdapter: WalletListAdapter? = null
    private var campaignsAdapter: WalletAdapter2? = null
    private var campaigns: List<CampaignTicketsData> = emptyList()
    private var tickets: List<TicketViewModel> = emptyList()
    // A purchase check that settles (ticket issued or purchase failed) changes the purchases shown.
    private val verificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = showTickets(tickets)
    }
    // The backend's campaign cards (info objects "CampaignCard" that buy a ticket) are the special tickets.
    private val informationViewModel by lazy { ViewModelProvider(requireActivity())[InformationViewModel::class.java] }

    override fun allowsUpNavigation(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ticket_wallet, container, false)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.walletToolbar)!!
        toolbar.setTitle(R.string.wallet_home_title)
        setupToolbar(toolbar, false)
        val adapter = WalletListAdapter()
        listAdapter = adapter
        val specialTickets = WalletAdapter2 { offerId -> onSpecialTicketsClicked(offerId) }
        campaignsAdapter = specialTickets
        val concat = ConcatAdapter(adapter, specialTickets, BuyButtonAdapter(TicketActionCallbacks(this@NimWalletHomeFragment)))
        // Until the tickets are connected to an account, the wallet offers to connect them.
        val connectTickets = ConnectTicketsAdapter { onConnectTicketsClicked() }
        if (!activationViewModel.ticketsConnected) concat.addAdapter(0, connectTickets)
        view.findViewById<RecyclerView>(R.id.walletList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = concat
        }
        walletViewModel.observableTickets.observe(viewLifecycleOwner) { showTickets(it) }
        informationViewModel.getNewsAndCampaignsLiveData().observe(viewLifecycleOwner) { showCampaigns(it?.offersList().orEmpty()) }
        informationViewModel.loadInfoObjects(false)
        activationViewModel.observableConnectTicketsResult.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess()) {
                activationViewModel.ticketsConnected = true
                concat.removeAdapter(connectTickets)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragmentManager.setFragmentResultListener(WALLET_TO_TICKET_CONFIGURATOR, viewLifecycleOwner) { _, result ->
            onConfiguratorRequested(result)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(WALLET_TO_TICKET_CONFIGURATOR, viewLifecycleOwner) { _, result ->
            onConfiguratorRequested(result)
        }
        // The "buy ticket" shortcut opens the wallet asking for the configurator.
        if (activationViewModel.consumeOpenTicketConfiguration()) {
            onPrimaryAction()
        }
        // A link to one ticket (the active-ticket shortcut: "Ticket/<id>") opens it when the wallet
        // holds it, else the wallet stays as the shortcut without an id shows it; a purchase link
        // opens the configurator.
        if (savedInstanceState == null) {
            arguments?.getString(MainActivity.DEEP_LINK_ROUTE)?.let { route ->
                arguments?.remove(MainActivity.DEEP_LINK_ROUTE)
                val ticketId = route.removePrefix(TICKET_ROUTE_PREFIX)
                when {
                    route.startsWith(TICKET_ROUTE_PREFIX) &&
                        (TicketManager.getInstance().getTicketViewModel(ticketId) ?: ServiceLocator.ticketCache().get(ticketId)) != null ->
                        FragmentNavigator.navigate(this, NimWalletHomeFragmentDirections.toTicket(ticketId))
                    route.startsWith(PURCHASE_ROUTE_PREFIX) -> openPurchaseLink(Uri.parse(Uri.decode(route.removePrefix(PURCHASE_ROUTE_PREFIX))))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Shown, the wallet brings its tickets up to date (a pending push sync, a pull once the last sync is old).
        ViewModelProvider(requireActivity())[TicketSyncViewModel::class.java].requestSync(false)
        ContextCompat.registerReceiver(
            requireContext(), verificationReceiver, IntentFilter(PurchaseVerificationCallback.VERIFICATION_STATUS_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onStop() {
        requireContext().unregisterReceiver(verificationReceiver)
        super.onStop()
    }

    override fun onDestroyView() {
        listAdapter = null
        campaignsAdapter = null
        super.onDestroyView()
    }

    private fun showTickets(tickets: List<TicketViewModel>) {
        this.tickets = tickets
        val unused = tickets.filter { it.getStateAt() == TicketStatus.UNUSED }
        val active = tickets.filter { it.getStateAt() == TicketStatus.ACTIVE }.sortByState(TicketStatus.ACTIVE)
        val items = ArrayList<TicketListItem>()
        active.mapTo(items) { TicketWalletData(it, this) }
        // A purchase still being checked at the backend shows as in progress; once none is, the
        // purchases made on this device offer to buy them again (the newest under the header).
        val pending = ServiceLocator.verificationService.pendingPurchases().values
        pending.firstOrNull()?.let { reference -> items.add(PendingPurchaseItem { onPendingPurchaseClicked(reference) }) }
        items.add(
            TextWalletData(
                R.string.wallet_unused_tickets_title,
                indicatorRes = unused.size.takeIf { it > 0 },
                badgeCount = unused.count { !it.hasBeenViewed },
                onClick = { FragmentNavigator.navigate(this, NimWalletHomeFragmentDirections.toUnusedTicketsWallet()) }
            )
        )
        items.add(
            TextWalletData(
                R.string.wallet_used_tickets_title,
                onClick = { FragmentNavigator.navigate(this, NimWalletHomeFragmentDirections.toUsedTicketsWallet()) }
            )
        )
        if (pending.isEmpty()) {
            PurchasedTicketHistory.tickets().distinctBy { it.copy(travel = 0) }.mapIndexedTo(items) { index, purchase ->
                RecentPurchaseWalletData(purchase, highlighted = index == 0) { onBuyAgainClicked(purchase) }
            }
        }
        listAdapter?.submitList(items)
    }

    private fun showCampaigns(offers: List<InfoObjectViewModel>) {
        campaigns = offers.filter { it.action == NewsAndCampaignsFragment.ACTION_PURCHASE_TICKET }.map {
            CampaignTicketsData(
                name = it.titleText,
                description = it.detailedText,
                offerId = it.actionParameterId,
                imageIconColorLight = it.textColor,
                imageIconColorDark = it.textColor,
                imageBgColorLight = it.backgroundColor,
                imageBgColorDark = it.backgroundColor,
                imageString = null
            )
        }
        campaignsAdapter?.submitEntries(if (campaigns.isEmpty()) emptyList() else listOf(campaigns), singleEntryMode = true)
    }

    /** The purchase's status, which can be closed before the purchase is settled. */
    private fun onPendingPurchaseClicked(paymentReference: String) {
        FragmentNavigator.navigate(this, R.id.nimWalletHomeFragment, GlobalNavDirections.actionGlobalPaymentFragment(paymentReference).setClosable(true))
    }

    /** Buy again: the configurator opens on the purchase. */
    private fun onBuyAgainClicked(purchase: PurchasedTicketModel) {
        FragmentNavigator.navigate(this, R.id.nimWalletHomeFragment, NimWalletHomeFragmentDirections.toTicketConfigurator().setHistoryData(purchase))
    }

    /** One special ticket opens the configurator on it; several open the chooser, whose result comes back here. */
    private fun onSpecialTicketsClicked(offerId: String?) {
        if (offerId != null) {
            onConfiguratorRequested(bundleOf(CAMPAIGN_DATA to offerId))
        } else {
            TicketTypeFragment.newInstance(campaigns).show(parentFragmentManager, TicketTypeFragmentTag)
        }
    }

    /** Signed in, the tickets are bound to the account; signed out, the account's sign-in opens. */
    private fun onConnectTicketsClicked() {
        if (ServiceLocator.ticketSession().sessionToken != null) {
            activationViewModel.bindTickets()
        } else {
            FragmentNavigator.navigate(this, NimWalletHomeFragmentDirections.toMyAccountSplash())
        }
    }

    private fun onConfiguratorRequested(result: Bundle) {
        val action = NimWalletHomeFragmentDirections.toTicketConfigurator()
        result.getString(CAMPAIGN_DATA)?.let { action.setCampaignId(it) }
        @Suppress("DEPRECATION")
        (result.getSerializable(PREPARE_DATA) as? TicketPrepareData)?.let { action.setPrepareData(it) }
        FragmentNavigator.navigate(this, R.id.nimWalletHomeFragment, action)
    }

    override fun onDetailsClick(ticket: TicketViewModel) {
        FragmentNavigator.navigate(this, NimWalletHomeFragmentDirections.toTicket(ticket.id))
    }

    override fun onActionClick(ticket: TicketViewModel) = onDetailsClick(ticket)

    /** Buy a ticket. */
    override fun onPrimaryAction() {
        FragmentNavigator.navigate(this, R.id.nimWalletHomeFragment, NimWalletHomeFragmentDirections.toTicketConfigurator())
    }

    /**
     * A purchase link: the configurator opens on the link's ticket type and stops
     * (MainScreenViewModel.loadTicketConfigurator); a link that gives none opens it as Buy does.
     */
    private fun openPurchaseLink(link: Uri) {
        mainScreenViewModel.loadTicketConfigurator(link).observe(viewLifecycleOwner) { result ->
            result.handleData({ _, _ -> onPrimaryAction() }) { args ->
                val action = NimWalletHomeFragmentDirections.toTicketConfigurator()
                args.offerId?.let { action.setCampaignId(it) }
                val stops = args.travelPoints.filterNotNull()
                FragmentNavigator.navigate(this, R.id.nimWalletHomeFragment) { navController ->
                    navController.navigate(action)
                    // The configurator's state is kept by its back stack entry, where the zone picker puts its stops too.
                    if (stops.isNotEmpty()) ViewModelProvider(navController.getBackStackEntry(R.id.ticketConfiguratorFragment))[TicketConfiguratorViewModel::class.java].setTravelPoints(stops)
                }
            }
        }
    }

    /** Choose stops for a ticket. */
    override fun onSecondaryAction() {
        FragmentNavigator.navigate(this, R.id.nimWalletHomeFragment, NimWalletHomeFragmentDirections.toZonePickerCompose())
    }

    /** Choose a city's ticket offers. */
    override fun onTertiaryAction() {
        se.tormevik.washington.ticket.TicketOffersFragment().show(parentFragmentManager, TicketOffersFragmentTag)
    }

    companion object {
        private const val TicketOffersFragmentTag = "ticketOffers"
        private const val TicketTypeFragmentTag = "ticketTypes"
        private const val TICKET_ROUTE_PREFIX = "Ticket/"
        private const val PURCHASE_ROUTE_PREFIX = "PurchaseTicket/"
    }
}
