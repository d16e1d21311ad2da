/*
 * Drives the screen where a ticket purchase is configured: ticket type, travelers, addons, number
 * of tickets and voucher use, with live price sums and a buy button that starts payment. The
 * working state lives in TicketConfiguratorViewModel, scoped to this destination's back stack
 * entry so it survives view recreation; the fragment mostly observes that view model's LiveData
 * and pushes each change into the view binding. onCreateView either resolves a county URI first or
 * starts observing directly, and observeViewModels registers every observer and then calls
 * loadTicketOfferState, which fetches vouchers and offers on a background dispatcher and hands UI
 * work back through runOnUiThread. Because onDestroyView nulls the binding and the helper
 * controllers, most update methods return early when the binding is gone.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.TicketConfiguratorBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.combineLiveData
import se.tormevik.utilities.isAccessibilityEnabled
import se.tormevik.utilities.isNotNullOrEmpty
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.utilities.orZero
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.MainScreenViewModel
import se.tormevik.washington.R
import se.tormevik.washington.compose.EmptyStateView
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.TicketOffers
import se.tormevik.washington.data.model.purchase.PurchaseSelection
import se.tormevik.washington.data.model.purchase.TravelerCategory
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.fragment.logEvent
import se.tormevik.washington.fragment.logRootEvent
import se.tormevik.washington.fragment.navigateWithPopUp
import se.tormevik.washington.fragment.popBackStackTo
import se.tormevik.washington.fragment.popScreen
import se.tormevik.washington.fragment.returnTo
import se.tormevik.washington.fragment.safeNavigate
import se.tormevik.washington.fragment.setupToolbar
import se.tormevik.washington.fragment.showDialog
import se.tormevik.washington.fragment.withNavController
import se.tormevik.washington.information.StringKey
import se.tormevik.washington.injection.CampaignCodeHolder
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.language.Language
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.PurchaseButton
import se.tormevik.washington.ticket.PurchaseFlowViewModel
import se.tormevik.washington.ticket.formatZoneTitle
import se.tormevik.washington.ticket.isOresundZone
import se.tormevik.washington.ticket.payment.PaymentFragment
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.TicketPurchaseInfo
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.ticket.payment.toButtonState
import se.tormevik.washington.utils.AccessibilityDelegates
import se.tormevik.washington.utils.TransportModes
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.view.HtmlInfoFragment
import se.tormevik.washington.view.ProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TravelerTypeViewModel
import java.math.BigDecimal

/**
 * The overrides below feed the PaymentFragment base with this screen's purchase info, view models,
 * destination id and back behaviour for the TICKET purchase type.
 */
class TicketConfiguratorFragment : PaymentFragment(
    PurchaseType.TICKET
) {

    /**
     * Lazily read navigation arguments; the code below uses them for the initial ticket type,
     * prepare data, a purchased ticket or bundle to rebuy, journey data, a county URI, the
     * date/time flag, the origin to return to and the analytics source.
     */
    private val navArgs : TicketConfiguratorFragmentArgs by navArgs()

    /**
     * The getter gets another JVM name because the property's default getter,
     * getPurchaseViewModel(), would clash with the overridden method of that name below. Activity
     * scoped, so screens of the same activity share this instance.
     */
    @get:JvmName("activityPurchaseViewModel") private val purchaseViewModel : TicketPurchaseViewModel by activityViewModels()

    /**
     * Scoped to the ticketConfiguratorFragment back stack entry rather than to the fragment, so
     * its state outlives this view and any destination requesting the same scope gets the same
     * instance.
     */
    private val ticketConfiguratorViewModel : TicketConfiguratorViewModel by navGraphViewModels(R.id.ticketConfiguratorFragment)
    private val mainScreenViewModel : MainScreenViewModel by activityViewModels()
    /**
     * Fragment scoped, so it is cleared together with this fragment instance.
     */
    private val purchaseFlowViewModel : PurchaseFlowViewModel by viewModels()
    /**
     * Module-internal access to the configurator view model and this screen's destination id for
     * code outside the class.
     */
    internal val viewModel get() = ticketConfiguratorViewModel
    internal fun currentDestinationId() = getDestinationId()

    /**
     * Created in initViews and set back to null in onDestroyView, together with progressController
     * and binding.
     */
    private var travelerRows: TravelerRowsController? = null
    private var progressController: ProgressController? = null

    private var binding: TicketConfiguratorBinding? = null
    /**
     * Records whether the last updateVoucherSum found the switch on with funds used; the next call
     * compares against it to decide which accessibility announcement to make.
     */
    private var voucherChangeAnnounced = false
    private var nonzeroVouchersShown = false
    /**
     * Held so the previous campaign icon load can be cancelled before a new ticket type header is
     * drawn.
     */
    private var campaignIconJob: Job? = null

    override fun getPurchaseInfo(): TicketPurchaseInfo? = ticketConfiguratorViewModel.getPurchaseInfo()

    override fun getPurchaseViewModel() = purchaseViewModel
    override fun getTicketViewModel() = ticketConfiguratorViewModel

    private val supportsBackNavigation: Boolean = true

    override fun isBackNavigationSupported() = supportsBackNavigation

    /**
     * Reports the voucher flag to the base class.
     */
    override fun hasShownNonzeroVouchers() = nonzeroVouchersShown

    override fun getDestinationId(): Int {
        return R.id.ticketConfiguratorFragment
    }

    override fun isStandalone(): Boolean {
        return false
    }

    override fun isRootScreen(): Boolean {
        return false
    }

    /**
     * Logging out is shown as an error built from the default ErrorBody; nothing happens when the
     * fragment has no context.
     */
    override fun onUserLoggedOut() {
        val context = this.context ?: return
        showError(ErrorBody.create(context))
    }

    /**
     * The title and message are shown from inside returnTo for this screen's destination id, so
     * they are tied to this screen rather than to whatever is on top of it.
     */
    override fun showError(error: ErrorBody) {
        returnTo(getDestinationId()) {
            showErrorMessage(error.getTitle(), error.getMessage())
        }
    }

    /**
     * Any voucher change reloads voucher data through the view model, which in turn feeds the
     * voucher section and price.
     */
    override fun onVouchersChanged() {
        ticketConfiguratorViewModel.loadVouchers()
    }

    /**
     * A true voucher-focus request (null counts as false) sends a hover event to the voucher
     * switch so accessibility focus lands there; otherwise focus goes to the toolbar's navigation
     * button.
     */
    override fun setInitialAccessibilityFocus(view: View?) {
        if (ticketConfiguratorViewModel.getVoucherFocusRequested().value == true) {
            binding?.voucherContainer?.voucherSwitch?.switchButton?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        } else {
            ViewUtils.requestAccessibilityFocus(ViewUtils.findNavigationButton(binding?.toolbarContainer?.toolbar))
        }
    }

    /**
     * With a type chosen and more than one type available, back clears the selection, which swaps
     * the selected-type card for the type list via updateTravelerVisibility. With a single type
     * there is no list to return to, so back is handled by the base class.
     */
    override fun handleBackPressed(): Boolean {
        if (ticketConfiguratorViewModel.hasSelectedTicketType() && ticketConfiguratorViewModel.getAvailableTicketTypes().size > 1) {
            ticketConfiguratorViewModel.selectTicketType(null)
            return true
        }
        return super.handleBackPressed()
    }

    /**
     * Does nothing while the view model has no pending purchase or the fragment has no context.
     */
    override fun startPurchase() {
        if (ticketConfiguratorViewModel.getPendingPurchase() != null) {
            val context = context ?: return
            // Makes the scroll content unimportant for accessibility before payment starts.
            setVoucherOverlayVisible(false)
            withNavController(getDestinationId()) {
                startPayment(
                    PurchaseType.TICKET,
                    dialogTitle = context.getString(R.string.ticket_configurator_purchasing_ticket_dialog_title)
                )
            }
        }
    }

    override fun onPurchaseTimeout() {
        showTimeoutDialog(R.string.verified_purchase_timeout_description, TicketPurchaseViewModel::class.java.name)
    }

    /**
     * Loads vouchers and offers and decides what the screen shows next. The loading state is shown
     * first; work then runs on Dispatchers.Default in the view lifecycle scope, so it is cancelled
     * when the view is destroyed, and every UI change is posted back with runOnUiThread, which is
     * skipped when the fragment has no activity.
     */
    private fun loadTicketOfferState() {
        progressController?.update(
            ApiResult.loading<Any>()
        )

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {

            if (ticketConfiguratorViewModel.needsVoucherRefresh()) {
                // Voucher failures are logged and loading continues; only a logged-out status
                // changes the screen, and that must happen on the main thread.
                ticketConfiguratorViewModel.fetchVouchers(this).handle({ _, status ->
                    Logger.e(TicketConfiguratorFragment::class.java.simpleName, "Error loading voucher data, continuing anyway.")
                    // Logout flow
                    if(status == ResultStatus.USER_LOGGED_OUT){
                        activity?.runOnUiThread { onUserLoggedOut() }
                    }
                }) {
                    // The flag is cleared only on success, so a failed voucher refresh is tried
                    // again on the next load.
                    ticketConfiguratorViewModel.setNeedsVoucherRefresh(false)
                }
            }

            // Offers already held by the view model are not fetched again; only a pending
            // selection is refreshed before the coroutine ends.
            if (ticketConfiguratorViewModel.hasTicketOffers()) {
                if (ticketConfiguratorViewModel.hasPendingSelection()) {
                    ticketConfiguratorViewModel.refreshPendingSelection()
                }
                return@launch
            }

            val offersResult = ticketConfiguratorViewModel.fetchTicketOffers(this)
            // handle takes the error callback first and the success callback second; on error the
            // progress controller shows the failed result, which offers the retry item set up in
            // initViews.
            offersResult.handle({ _, _ ->
                activity?.runOnUiThread{
                    progressController?.update(offersResult)
                }
            }, { offers ->
                ticketConfiguratorViewModel.setTicketOffers(offers)
                val purchasedTicket = navArgs.purchasedTicket
                // Rebuying a purchased ticket whose offer is no longer among the fetched offers
                // shows the MISSING_ZONE dialog; its DIALOG_CANNOT_LOAD_DATA key makes confirming
                // it pop this screen through the listener in onCreateView.
                if (purchasedTicket != null && !offers.containsOffer(purchasedTicket.getOfferId())) {
                    activity?.runOnUiThread {
                        showErrorDialog(
                            ErrorReason.MISSING_ZONE,
                            ServiceLocator.getAppContext().getString(R.string.ticket_history_fail_offer_not_available_title),
                            ServiceLocator.getAppContext().getString(R.string.ticket_history_fail_offer_not_available_description)
                        )
                    }
                } else if (ticketConfiguratorViewModel.getJourneyData() != null) {
                    // With journey data the offers are merged into the view model and the type
                    // list is rebuilt on the main thread.
                    activity?.runOnUiThread {
                        ticketConfiguratorViewModel.updateOffers(offers)
                        updateTicketTypes(offers)
                        progressController?.update(offersResult)
                    }
                } else if (TicketConfiguratorFragmentArgs.fromBundle(requireArguments()).startAction == START_ACTION_FETCH_COUNTY) {
                    purchaseFlowViewModel.fetchCounty(getDestinationId())
                } else if (ticketConfiguratorViewModel.hasPendingSelection() && !navArgs.openDateTime) {
                    ticketConfiguratorViewModel.applyPendingSelection(getDestinationId(), offers)
                } else {
                    // Default case: the fetched offers become the type list and the progress
                    // indicator gets the success result.
                    activity?.runOnUiThread {
                        updateTicketTypes(offers)
                        progressController?.update(offersResult)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateFragment(savedInstanceState)
    }

    /**
     * Arguments are applied only on first creation; after recreation the navigation-graph view
     * model still holds the state and re-applying them would overwrite the user's changes.
     */
    private fun onCreateFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {

            // An empty ticket type id is treated as absent.
            navArgs.ticketTypeId?.takeIf { it.isNotEmpty() }?.let { id ->
                ticketConfiguratorViewModel.setInitialTicketTypeId(id)
            }
            navArgs.ticketPrepareData?.let { ticket ->
                ticketConfiguratorViewModel.setPrepareData(ticket)
            }
            // With openDateTime set, date and time are reset and the zone picker is opened on top
            // of this screen.
            if (navArgs.openDateTime) {
                // Runs in the app-wide scope, so it is not tied to this fragment's lifecycle.
                ServiceLocator.getAppScope().launch {
                    ticketConfiguratorViewModel.resetDateTime()
                    // Optional city zones are included when any selected addon with a count above
                    // zero is of the city-zone type and the selected zone has city zones. Example:
                    // {cityZoneAddon: 1} with a zone that has city zones gives true; a count of 0,
                    // or no addon map at all (null == true is false), gives false.
                    safeNavigate(
                        R.id.ticketConfiguratorFragment,
                        TicketConfiguratorDirections.toZonePickerComposeFragment()
                            .setPopTicketConfigurator(false)
                            .setIncludeOptionalCityZones(
                                ticketConfiguratorViewModel.getSelectedAddons().value?.any { (addon, qty) ->
                                    qty > 0 &&
                                            addon.getType() == AddonType.ADDON_TYPE_CITY_ZONE &&
                                            ticketConfiguratorViewModel.getSelectedZone()?.getCityZones().isNotNullOrEmpty()
                                } == true
                            )
                    )
                }
            }
            // Prefill for buying again from a purchased ticket or a purchased bundle; both are
            // applied when both are present.
            navArgs.purchasedTicket?.let {
                ticketConfiguratorViewModel.loadFromTicket(it)
            }
            navArgs.purchasedBundle?.let {
                ticketConfiguratorViewModel.loadFromBundle(it)
            }
            navArgs.ticketPrepareData?.let {
                ticketConfiguratorViewModel.setPrepareData(it)
            }
            // Journey data decides later which branch loadTicketOfferState takes after offers
            // arrive.
            navArgs.journeyData?.let {
                ticketConfiguratorViewModel.setJourneyData(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is built and initialised through the local value and assigned to the field
        // only afterwards, so initViews works on its parameter, not on the field.
        val b = TicketConfiguratorBinding.inflate(inflater, container, false)
        initViews(b, savedInstanceState != null)
        binding = b
        // Registered on the activity's fragment manager with this fragment as lifecycle owner; the
        // MISSING_ZONE error dialog uses the same key, so confirming it closes the configurator.
        activity?.supportFragmentManager?.setFragmentResultListener(
            DIALOG_CANNOT_LOAD_DATA,
            this
        ) { _, _ ->
            withNavController(getDestinationId()) {
                popScreen()
            }
        }

        val countyUri = navArgs.countyUri
        // With a county URI the county is resolved first and observation starts only once it
        // succeeds; otherwise observation starts at once.
        if (countyUri != null) {
            mainScreenViewModel.resolveCounty(Uri.parse(countyUri))
                .observe(viewLifecycleOwner) { loadTicketConfigurator(it) }
        } else {
            observeViewModels()
        }
        return binding?.root
    }

    /**
     * Every county state (loading, error, success) goes to the progress indicator; on success the
     * county is stored before the observers are registered.
     */
    private fun loadTicketConfigurator(countyResult: ApiResult<County>) {
        progressController?.update(countyResult)
        countyResult.handle(onSuccess = {
            ticketConfiguratorViewModel.setCounty(it)
            observeViewModels()
        })
    }

    private fun observeViewModels() {
        // Tells the main screen which origin destination this purchase flow belongs to.
        mainScreenViewModel.setCurrentDestination(TicketConfiguratorFragmentArgs.fromBundle(requireArguments()).originId)

        // The pair holds a payment reference and a navigate flag. With a reference the form is
        // scrolled to the top and, when navigate is true, the payment screen replaces the flow up
        // to the origin; without a reference, navigate pops back to the origin.
        purchaseViewModel.getPaymentNavigation().observe(viewLifecycleOwner) { pair ->
            val paymentReference = pair.first
            val navigate = pair.second
            if (paymentReference != null) {
                binding?.scrollView?.scrollTo(0, 0)
                if (navigate) {
                    val args = TicketConfiguratorFragmentArgs.fromBundle(requireArguments())
                    val originId = args.originId
                    val directions = GlobalNavDirections.actionGlobalPaymentFragment(paymentReference).apply {
                        // Flags the payment screen for multiple tickets when the count is above
                        // one, and passes the source and a closable screen.
                        setMultipleTickets(getTicketCount() > BigDecimal.ONE)
                        setSource(args.source)
                        setClosable(true)
                    }
                    navigateWithPopUp(originId, directions)
                }
            } else if (navigate) {
                popBackStackTo(navArgs.originId, false)
            }
            // Handled once: the flow's view model outlives this screen, and the next configurator
            // (buy again) must not be sent to this purchase's payment.
            if (navigate) purchaseViewModel.navigateToPayment(null, false)
        }

        // Builds the traveler info list from the travelers with a count above zero whose type code
        // is in the comma-separated information text. Example: text "A,B" with travelers {A: 2, C:
        // 1} lists only A.
        ticketConfiguratorViewModel.getSelectedTravelers().observe(viewLifecycleOwner) { travelers ->
            val describedTypes = (ServiceLocator.getInformationProvider().getText(StringKey.SHOW_DESCRIPTION_TRAVELLER_TYPES) ?: "")
                .split(",")
                .toTypedArray()
            // Each entry pairs the display name with the TravelerCategory parsed from the type
            // name.
            val infoItems = travelers
                .filter { (type, count) -> count > 0 && describedTypes.contains(type.getTypeCode()) }
                .map { (type, _) -> type.getDisplayName() to TravelerCategory.fromName(type.getName()) }
            binding?.travellerInfoList?.let { list ->
                (list.adapter as TravellerInfoAdapter).submitList(infoItems)
                // The info list is hidden when no selected traveler type needs a description.
                list.setVisible(infoItems.isNotEmpty())
            }
            travelerRows?.showAddedTravelers(travelers)
            // The traveler section is visible only while a ticket type is selected.
            updateTravelerVisibility(ticketConfiguratorViewModel.getSelectedTicketType().value != null)
        }

        // Recomputes the ticket count line whenever the count or the traveler map changes;
        // travelers count as present when the counts sum above zero.
        combineLiveData(
            ticketConfiguratorViewModel.getNumberOfTickets().map { count -> count },
            ticketConfiguratorViewModel.getSelectedTravelers().map { travelers -> (travelers ?: emptyMap()).values.sum() > 0 }
        ) { count, hasTravelers -> Pair(count, hasTravelers) }
            .observe(viewLifecycleOwner) { pair ->
                val ticketsPerPurchase = BigDecimal(ticketConfiguratorViewModel.getSelectedTicketType().value?.getTicketsPerPurchase() ?: 1)
                // The total is tickets per purchase of the selected type (1 when none is selected)
                // times the chosen count (1 when null). Example: 2 per purchase and a count of 3
                // gives 6.
                val totalTickets = ticketsPerPurchase.multiply(pair.first ?: BigDecimal.ONE)
                updateSearchTotals(totalTickets, pair.second == true)
                // The base class gets the raw chosen count, not the multiplied total.
                onTicketCountChanged(pair.first ?: BigDecimal.ONE)
            }

        // The addon summary depends on both the addon map and whether any travelers are selected,
        // so it is recomputed when either changes.
        combineLiveData(
            ticketConfiguratorViewModel.getSelectedAddons(),
            ticketConfiguratorViewModel.getSelectedTravelers().map { travelers -> (travelers ?: emptyMap()).values.sum() > 0 }
        ) { addons, hasTravelers -> Pair(addons, hasTravelers) }
            .observe(viewLifecycleOwner) { pair ->
                updateAddonSummary((pair.first ?: emptyMap()).toMap(), pair.second == true)
            }

        // A proposal error with a body shows its title and message in the MISSING_ZONE dialog. A
        // success with proposals is applied against the offers already loaded and the type list is
        // rebuilt; when no offers are loaded yet, nothing happens.
        ticketConfiguratorViewModel.getTicketProposal().observe(viewLifecycleOwner) { result ->
            progressController?.update(result)
            result.handle({ _, status ->
                if (status == ResultStatus.ERROR && result.hasErrorBody()) {
                    showErrorDialog(ErrorReason.MISSING_ZONE, result.getError().getTitle(), result.getError().getMessage())
                }
            }) { ticketProposalViewModel ->
                val proposals = ticketProposalViewModel.getProposals()
                if (proposals != null && proposals.isNotEmpty()) {
                    val offers = currentTicketOffers()
                    if (offers != null) {
                        ticketConfiguratorViewModel.applyProposal(ticketProposalViewModel, offers)
                        updateTicketTypes(offers)
                    }
                } else {
                    // A success without proposals also ends in the MISSING_ZONE dialog.
                    showErrorDialog(ErrorReason.MISSING_ZONE, result.getError().getTitle(), result.getError().getMessage())
                }
            }
        }

        // Results of preparing a purchase are handled in onPurchaseResult.
        purchaseFlowViewModel.getPrepareResult().observe(viewLifecycleOwner) { onPurchaseResult(it) }

        // When calculated data is present, every sum, the extra-sum label and the buy button state
        // are refreshed; with no payment state the button falls back to PURCHASE_ENABLED.
        ticketConfiguratorViewModel.getPriceCalculation().observe(viewLifecycleOwner) { result ->
            val priceCalculation = result.getData()
            if (priceCalculation != null) {
                updateAllSums(priceCalculation)
                binding?.additionalSumContainer?.label?.text = priceCalculation.getExtraSumLabel()
                setBuyButtonState(
                    purchaseViewModel.getPaymentState().value?.toButtonState() ?: PurchaseButton.State.PURCHASE_ENABLED
                )
                // Changing isChecked here runs the switch's change listener, so a price with a
                // voucher deduction above zero also sets vouchers in use in the view model.
                binding?.voucherContainer?.voucherSwitch?.switchButton?.isChecked =
                    priceCalculation.getVoucherDeduction() > BigDecimal.ZERO
            }
            // The progress bar is shown and the amounts hidden while loading, regardless of
            // whether older data is present.
            binding?.priceProgressBar?.setVisible(result.isLoading())
            binding?.addonSumContainer?.amount?.setVisible(!result.isLoading())
            binding?.additionalSumContainer?.amount?.setVisible(!result.isLoading())
            binding?.ticketSumContainer?.amount?.setVisible(!result.isLoading())
            binding?.voucherSumContainer?.amount?.setVisible(!result.isLoading())
            binding?.totalSum?.amount?.setVisible(!result.isLoading())
        }

        ticketConfiguratorViewModel.getErrorEvent().observe(viewLifecycleOwner) { reason ->
            showErrorDialog(reason)
        }

        // On a newly selected type the view model applies it first, and the traveler rows are
        // redrawn from the traveler map read after that; a transport mode is derived from the zone
        // type only when none is set yet.
        ticketConfiguratorViewModel.getSelectedTicketType().observe(viewLifecycleOwner) { ticketType ->
            if (ticketType != null) {
                ticketConfiguratorViewModel.applyTicketType(ticketType)
                travelerRows?.showAddedTravelers(ticketConfiguratorViewModel.getSelectedTravelers().value ?: emptyMap())
                updateTicketTypeHeader(ticketType)
                if (ticketConfiguratorViewModel.getTransportMode() == TransportModes.Mode.NONE) {
                    ticketConfiguratorViewModel.setTransportMode(
                        TransportModes.fromZoneType(ticketConfiguratorViewModel.getSelectedZone()?.getZoneType())
                    )
                }
                onTicketTypeChanged(ticketType)
                // When the type does not allow choosing a count, the count is reset to one.
                if (!ticketConfiguratorViewModel.canChooseNumberOfTickets()) {
                    ticketConfiguratorViewModel.setNumberOfTickets(BigDecimal.ONE)
                }
                // A campaign code held by CampaignCodeHolder is passed on with each selected type.
                CampaignCodeHolder.getCampaignCode()?.let { code ->
                    ticketConfiguratorViewModel.setCampaignCode(code)
                }
            }
            // Runs for null as well, so clearing the type brings back the type list.
            updateTravelerVisibility(ticketType != null)
            val currentBinding = binding
            // With accessibility enabled, a newly selected type moves focus to the selected-type
            // card.
            if (currentBinding != null && currentBinding.root.context.isAccessibilityEnabled() && ticketType != null) {
                currentBinding.selectedTicketTypeButtonCard.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            updateZoneInfo(currentTicketOffers())
        }

        // A registration error without a body shows a toast; a success re-checks whether the
        // voucher switch may be enabled.
        getRegistrationViewModel().getRegistrationResult().observe(viewLifecycleOwner) { result ->
            if (result.isError() && !result.hasErrorBody()) {
                binding?.let {
                    Toast.makeText(it.root.context, R.string.reg_failed_toast, Toast.LENGTH_LONG).show()
                }
            } else if (result.isSuccess()) {
                updateVoucherEnabled()
            }
        }

        // When the voucher code dialog returns, vouchers are marked stale and the whole load runs
        // again, which refreshes them first.
        listenForDialogResult("VOUCHER_CODE_ISSUE", this) {
            ticketConfiguratorViewModel.setNeedsVoucherRefresh(true)
            loadTicketOfferState()
        }

        purchaseViewModel.getAnalyticsEvent().observe(viewLifecycleOwner) { pair ->
            logEvent(pair.first, pair.second)
        }

        // Every ticket type result updates the progress indicator, the zone info and the type
        // list; visibility is recomputed only once loading has finished.
        ticketConfiguratorViewModel.getTicketTypes().observe(viewLifecycleOwner) { result ->
            progressController?.update(result)
            updateZoneInfo(currentTicketOffers())
            (binding?.ticketTypeList?.adapter as? TicketTypeAdapter)?.submitList(result.getData())
            if (!result.isLoading()) {
                updateTravelerVisibility(ticketConfiguratorViewModel.getSelectedTicketType().value != null)
            }
        }

        ticketConfiguratorViewModel.getBuyEnabled().observe(viewLifecycleOwner) { enabled ->
            getBuyButton().isEnabled = enabled
        }

        // Called last, so every observer above is in place before any loaded data arrives.
        loadTicketOfferState()
    }

    override fun onDestroyView() {
        // The scroll position is read before the binding is cleared below; orZero gives 0 if there
        // is no binding.
        ticketConfiguratorViewModel.setScrollPosition(binding?.scrollView?.scrollY.orZero())
        // Clears per-screen state for this destination while the navigation-graph view model
        // itself lives on.
        ticketConfiguratorViewModel.clearState(this.getDestinationId())
        travelerRows = null
        binding = null
        progressController = null
        super.onDestroyView()
    }

    override fun  onStart(){
        super.onStart()
        logRootEvent(R.string.screen_ticket_purchase)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on each resume, such as after returning from the zone picker or a
        // registration.
        binding?.zoneContainer?.zoneButton?.setVisible(ticketConfiguratorViewModel.isZoneChangeable())
        if (ticketConfiguratorViewModel.hasSelectedTicketType()) {
            updateVoucherEnabled()
        }
    }

    /**
     * Wires listeners and static texts. restoring is true when the view is rebuilt from saved
     * state and is passed on to setupBuyButton.
     */
    private fun initViews(binding: TicketConfiguratorBinding, restoring : Boolean) {
        binding.zoneContainer.zoneButton.setOnClickListener { openZonePicker() }
        // Its retry item calls loadTicketOffers, which reloads a purchased bundle when there is
        // one and otherwise reruns loadTicketOfferState.
        progressController = ProgressController(
            binding.progressIndicator,
            binding.root.context.getString(R.string.ticket_configurator_loading_offers),
            retryCallback = RetryItem { loadTicketOffers() },
        )

        binding.ticketTypeList.layoutManager = LinearLayoutManager(binding.root.context)
        // Taps in the list select the type through the view model; the observer of the selected
        // type then redraws the screen.
        binding.ticketTypeList.adapter = TicketTypeAdapter(::onTicketTypeClicked)

        binding.selectedTicketTypeButtonCard.setOnClickListener { openTicketTypeSheet() }

        travelerRows = TravelerRowsController(
            binding.root.context,
            binding.travelerContainer,
            ::onTravelerTypeChanged
        )

        binding.travellerInfoList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.travellerInfoList.adapter = TravellerInfoAdapter()
        // No item animations when the traveler info list is resubmitted.
        binding.travellerInfoList.itemAnimator = null

        binding.addonContainer.title.text = getString(R.string.ticket_configurator_addons_title)
        binding.addonContainerCard.setOnClickListener { openAddonSheet() }
        binding.numberOfTicketsContainer.title.text = getText(R.string.ticket_configurator_number_of_tickets)
        binding.numberOfTicketsContainerCard.setOnClickListener { openNumberSheet() }
        binding.ticketInfoButton.button.text = binding.root.context.getString(R.string.ticket_configurator_info_button)
        binding.ticketInfoButton.button.setOnClickListener { openInfo() }
        // This listener also fires when code changes isChecked, as the price observer and
        // updateTravelerVisibility do, so those changes reach the view model too.
        binding.voucherContainer.voucherSwitch.switchButton.setOnCheckedChangeListener { _, isChecked ->
            onVoucherToggled(binding, isChecked)
        }

        binding.ticketSumContainer.label.text = binding.root.context.getString(R.string.ticket_configurator_sum_tickets)
        binding.addonSumContainer.label.text = binding.root.context.getString(R.string.ticket_configurator_addons_title)
        // The group discount label depends on the currently selected addons; updateSubSums
        // resolves it again when the discount row is shown.
        binding.addonGroupDiscountContainer.label.text = getString(resolveGroupDiscountString(
            ticketConfiguratorViewModel.getSelectedAddons().value
        ))
        binding.voucherSumContainer.label.text = binding.root.context.getString(
            R.string.ticket_chooser_voucher_amount_sum_header
        )

        setupBuyButton(
            binding.progressIndicator,
            binding.buyButtonContainer.buyButton,
            binding.buyButtonContainer.buyButtonText,
            binding.buyButtonContainer.buyInfo,
            binding.buyButtonContainer.buyButtonProgressBar,
            restoring
        )
        // The composition is disposed when the view tree's lifecycle is destroyed, matching this
        // fragment's view rather than the fragment.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            ConfirmContent()
        }
        // Sets up the zone container's accessibility description.
        updateDescriptions(binding)

        binding.toolbarContainer.toolbar.title = getString(R.string.ticket_configurator_header)

        val toolbar = binding.toolbarContainer.toolbar
        setupToolbar(toolbar, true)
    }

    private fun openZonePicker() {
        // Runs in the app-wide scope, so opening the zone selection is not cancelled with this
        // view.
        ServiceLocator.getAppScope().launch {
            ticketConfiguratorViewModel.openZoneSelection(this@TicketConfiguratorFragment)
        }
    }

    private fun openTicketTypeSheet() {
        safeNavigate(getDestinationId(), TicketConfiguratorDirections.toTicketTypeBottomSheet())
    }

    private fun openAddonSheet() {
        safeNavigate(R.id.ticketConfiguratorFragment, TicketConfiguratorDirections.toAddonFragment())
    }

    private fun openNumberSheet() {
        safeNavigate(getDestinationId(), TicketConfiguratorDirections.toTicketAmountBottomSheet())
    }

    private fun openInfo() {
        safeNavigate(R.id.ticketConfiguratorFragment,
            TicketConfiguratorDirections.toHtmlInfoFragment(
                HtmlInfoFragment.InfoType.TICKET
            )
        )
    }

    private fun onVoucherToggled(binding: TicketConfiguratorBinding, isChecked: Boolean) {
        ticketConfiguratorViewModel.setUseVouchers(isChecked)
        // The voucher sum row is shown only when vouchers are on and a price is available.
        binding.voucherSumContainer.root.setVisible(
            isChecked && ticketConfiguratorViewModel.isPriceAvailable()
        )
    }

    private fun onTicketTypeClicked(ticketType: TicketType) {
        ticketConfiguratorViewModel.selectTicketType(ticketType)
    }

    private fun onTravelerTypeChanged(event: ArticleCountEvent) {
        // The counted item is cast to TravelerTypeViewModel before the new count is stored.
        ticketConfiguratorViewModel.setTravelerCount(event.getItem() as TravelerTypeViewModel, event.count)
    }

    private fun currentTicketOffers(): TicketOffers? {
        return ticketConfiguratorViewModel.getTicketOffers()
    }

    private fun updateTicketTypeHeader(ticketType: TicketType) {
        // Fills the selected-type card; it is a no-op without a binding.
        val binding = binding ?: return
        val ticketTypeItem = binding.ticketTypeItem
        ticketTypeItem.ticketTypeName.text = ticketType.getName()
        ticketTypeItem.ticketTypeDescription.text = ticketType.getDescription()
        // The description line is hidden when the type has no description.
        ticketTypeItem.ticketTypeDescription.setVisible(ticketTypeItem.ticketTypeDescription.text.isNotEmpty())
        binding.ticketTypeItem.campaignIconContainer.setVisible(ticketType.isCampaign())
        binding.ticketTypeItem.defaultTicketTypeIcon.setVisible(!ticketType.isCampaign())
        // Cancels any earlier icon load so an older campaign icon cannot replace the newer header.
        campaignIconJob?.cancel()
        if (ticketType.isCampaign()) {
            // The icon is loaded in the app-wide scope and receives this binding.
            campaignIconJob = ServiceLocator.getAppScope().launch {
                loadCampaignIcon(ticketType, binding)
            }
        } else {
            // Non-campaign types show the default icon tinted with the type's colour.
            binding.ticketTypeItem.defaultTicketTypeIcon.setColorFilter(ticketType.getIconColor(binding.root.context))
        }
        // The whole card is read out as one description with name and description.
        binding.root.contentDescription = binding.root.context.getString(
            R.string.content_description_ticket_configurator_ticket_type_header,
            ticketType.getName(),
            ticketType.getDescription()
        )
    }

    private fun setTicketTypeSelectable(selectable: Boolean) {
        val binding = binding ?: return
        // The card stops reacting to taps and loses its arrow when there is nothing else to
        // choose.
        binding.selectedTicketTypeButtonCard.isClickable = selectable
        binding.ticketTypeItem.ticketTypeArrow.setVisible(selectable)
    }

    private fun updateTicketTypes(offers: TicketOffers) {
        // Does nothing while there is no view.
        if (binding == null) return
        // The available types are recomputed from the offers before the choices below are made.
        ticketConfiguratorViewModel.refreshTicketTypes(offers)
        setTicketTypeSelectable(ticketConfiguratorViewModel.getAvailableTicketTypes().size > 1)
        val previouslySelected = ticketConfiguratorViewModel.getAvailableTicketTypes().firstOrNull {
            it.getId() == ticketConfiguratorViewModel.getSelectedTicketTypeId()
        }
        when {
            // Selection rule: a single available type is selected automatically; otherwise the
            // type with the previously selected id is kept if still offered; otherwise the
            // selection is cleared. Example: types [A, B] with B selected keeps B; a selected id
            // missing from the list, or no types at all, gives null.
            ticketConfiguratorViewModel.getAvailableTicketTypes().size == 1 ->
                ticketConfiguratorViewModel.selectTicketType(ticketConfiguratorViewModel.getAvailableTicketTypes().first())
            previouslySelected != null -> ticketConfiguratorViewModel.selectTicketType(previouslySelected)
            else -> ticketConfiguratorViewModel.selectTicketType(null)
        }
    }

    private fun updateZoneInfo(offers: TicketOffers?) {
        // Nothing is shown unless a zone is selected.
        val isFlexibleZone = ticketConfiguratorViewModel.isFlexibleZone()
        val transport = ticketConfiguratorViewModel.getTransportType()
        if (ticketConfiguratorViewModel.isZoneSelected()) {
            val zoneContainer = binding?.zoneContainer ?: return
            zoneContainer.root.show()
            val zoneId = ticketConfiguratorViewModel.getSelectedZone()?.getZoneId()
            // With a defined transport and no offers held, the name comes from the offers argument
            // by area key and current language, or from a fixed title for the zone isOresundZone
            // matches.
            if (transport != TransportModes.Transport.UNDEFINED && !ticketConfiguratorViewModel.hasTicketOffers()) {
                val zoneName = if (isOresundZone(zoneId)) {
                    zoneContainer.root.context.getString(R.string.ticket_configurator_oresund_zone_title)
                } else {
                    offers?.getZoneNames()
                        ?.get(ticketConfiguratorViewModel.getSelectedZone()?.getAreaKey())
                        ?.get(Language.current())
                }
                zoneContainer.zoneTitle.text = formatZoneTitle(
                    zoneContainer.root.context,
                    zoneName ?: "",
                    zoneId,
                    ticketConfiguratorViewModel.getSelectedZone()?.getZoneType(),
                    ticketConfiguratorViewModel.getZoneOptions(),
                    ticketConfiguratorViewModel.showZoneDetails()
                )
                // The transport line is set and shown only for non-flexible zones.
                if (!isFlexibleZone) {
                    zoneContainer.zoneTransport.show()
                    zoneContainer.zoneTransport.text = transport.getStringValue(zoneContainer.root.context)
                }
            } else {
                // In the other case the view model resolves the name, the transport line is
                // hidden, and zone details appear only when allowed and no offers are held.
                val zoneName = ticketConfiguratorViewModel.getZoneName(
                    offers,
                    ticketConfiguratorViewModel.getSelectedZone()?.getAreaKey()
                )
                zoneContainer.zoneTransport.hide()
                zoneContainer.zoneTitle.text = formatZoneTitle(
                    zoneContainer.root.context,
                    zoneName,
                    zoneId,
                    ticketConfiguratorViewModel.getSelectedZone()?.getZoneType(),
                    ticketConfiguratorViewModel.getZoneOptions(),
                    ticketConfiguratorViewModel.showZoneDetails() && !ticketConfiguratorViewModel.hasTicketOffers()
                )
            }
            // Stops are hidden for flexible zones and when journey data is present; otherwise they
            // show the view model's description.
            if (isFlexibleZone) {
                zoneContainer.zoneStops.hide()
            } else if (ticketConfiguratorViewModel.getJourneyData() == null) {
                zoneContainer.zoneStops.show()
                zoneContainer.zoneStops.text = ticketConfiguratorViewModel.getStopsDescription()
            } else {
                zoneContainer.zoneStops.hide()
            }
        }
    }

    private fun updateDescriptions(binding: TicketConfiguratorBinding) {
        // The zone container is read as one node whose description is built when accessibility
        // queries it, so it contains the texts current at that moment.
        binding.zoneContainer.root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        AccessibilityDelegates.setAccessibilityInfo(binding.zoneContainer.root) { _, info ->
            info.contentDescription = binding.root.context.getString(
                R.string.content_description_ticket_configurator_zone_info,
                binding.zoneContainer.zoneTitle.text,
                binding.zoneContainer.zoneStops.text,
                binding.zoneContainer.zoneTransport.text
            )
        }
    }

    private fun updateVoucherEnabled() {
        val binding = binding ?: return
        val voucherSwitch = binding.voucherContainer.voucherSwitch.switchButton
        // Enabled only when vouchers can be used and a price is available.
        voucherSwitch.isEnabled = ticketConfiguratorViewModel.canUseVouchers() && ticketConfiguratorViewModel.isPriceAvailable()
    }

    /**
     * Updates each sum area from one calculation; the voucher switch's state is re-checked last.
     */
    private fun updateAllSums(priceCalculation: PriceCalculation) {
        updateTotalSum(priceCalculation)
        travelerRows?.updatePriceCalculation(priceCalculation)
        updateVoucherSum(priceCalculation)
        updateTicketSum(priceCalculation)
        updateTicketCount(priceCalculation)
        updateSubSums(priceCalculation)
        updateVoucherEnabled()
    }

    private fun setVoucherOverlayVisible(visible: Boolean) {
        val binding = binding ?: return
        // True makes the scroll content important for accessibility again; false hides it from
        // accessibility services.
        binding.scrollView.importantForAccessibility =
            if (visible) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }


    /**
     * visible means a ticket type is selected; most sections depend on it, and the type list is
     * shown exactly when it is false.
     */
    private fun updateTravelerVisibility(visible: Boolean) {
        val binding = binding ?: return
        ticketConfiguratorViewModel.updateVisibleSections()
        binding.zoneContainer.zoneButton.setVisible(ticketConfiguratorViewModel.isZoneChangeable())
        binding.ticketTypeList.setVisible(!visible)
        binding.selectedTicketTypeButtonCard.setVisible(visible)
        // The traveler card appears only when the controller has added rows; otherwise the
        // no-travelers view is shown in its place.
        binding.travelerContainerCard.setVisible(visible && binding.travelerContainer.childCount > 0)
        binding.noTravelers.setVisible(visible && binding.travelerContainer.childCount == 0)
        binding.addonContainerCard.setVisible(visible && ticketConfiguratorViewModel.hasAddons())
        binding.numberOfTicketsContainerCard.setVisible(visible && ticketConfiguratorViewModel.canChooseNumberOfTickets())
        // The info button needs info text, no selected type and a non-empty loaded type list.
        binding.ticketInfoButton.root.setVisible(
            !ServiceLocator.getInformationProvider().getText(StringKey.TICKET_INFO).isNullOrEmpty() && !visible
                    && ticketConfiguratorViewModel.getTicketTypes().value?.getData().isNotNullOrEmpty()
        )
        binding.voucherContainerCard.setVisible(visible && ticketConfiguratorViewModel.hasVouchers())
        // Hiding the section or having no vouchers unchecks the switch, which also turns voucher
        // use off in the view model through its listener.
        if(!visible || ticketConfiguratorViewModel.hasVouchers() == false){
            binding.voucherContainer.voucherSwitch.switchButton.isChecked = false
        }
        binding.purchaseSummaryContainer.setVisible(visible)
        // Spacing is adjusted to the view model's choice of large or normal spacing.
        ViewUtils.adjustScrollSpacing(
            binding.ticketConfiguratorContainer,
            binding.scrollView,
            ticketConfiguratorViewModel.usesLargeSpacing()
        )
    }

    private fun updateAddonSummary(selectedItems: Map<Addon, Int>, hasTravelers: Boolean) {
        val binding = binding ?: return
        // The addon card can be opened only with travelers and a non-empty addon map, and the
        // arrow mirrors that.
        binding.addonContainerCard.isClickable = hasTravelers && selectedItems.isNotEmpty()
        binding.addonContainer.cardArrow.setVisible(binding.addonContainerCard.isClickable)
        // Listed are addons with a count above zero that are shown in summaries; city-zone addons
        // count only when the selected zone has city zones.
        val nonZeroItems = selectedItems
            .filter { (addon, count) ->
                count > 0 &&
                        addon.isShownInSummary() &&
                        if (addon.getType() == AddonType.ADDON_TYPE_CITY_ZONE) {
                            ticketConfiguratorViewModel.getSelectedZone()?.getCityZones().isNotNullOrEmpty()
                        } else {
                            true
                        }
            }
            .toList()
        binding.addonContainer.text.text =
            when {
                // Order matters: without travelers the no-travelers text wins even if addons
                // exist; an empty map gives a blank text, and only-zero counts give the empty
                // description.
                !hasTravelers -> getString(R.string.ticket_configurator_addons_description_no_travelers)
                selectedItems.isEmpty() -> ""
                nonZeroItems.isEmpty() -> getString(R.string.ticket_configurator_addons_description_empty)
                else -> buildString {
                    nonZeroItems.forEachIndexed { index, (addon, count) ->
                        val name = addon.getShortName()
                        // Addons limited to one show just the short name; others use the count
                        // format. Example: a bike addon at 2 and a single-only dog addon give the
                        // formatted "2, bike" item, then ", ", then the dog's name.
                        if (addon.getMaxCount() == 1) {
                            append(name)
                        } else {
                            append(binding.root.context.getString(
                                R.string.ticket_configurator_addon_summary_item,
                                count.toString(),
                                name
                            ))
                        }

                        if (index != nonZeroItems.lastIndex) append(", ")
                    }
                }
            }
        // The header description is used only when travelers exist and at least one addon is
        // listed.
        binding.addonContainerCard.contentDescription =
            binding.root.context.getString(
                if (hasTravelers && nonZeroItems.isNotEmpty()) {
                    R.string.content_description_ticket_configurator_addons_header
                } else {
                    R.string.content_description_ticket_configurator_addon_button
                },
                binding.addonContainer.title.text,
                binding.addonContainer.text.text
            )
    }

    private fun updateTotalSum(pricing: PriceCalculation) {
        val binding = binding ?: return

        // Travelers with a count of zero are dropped before checking whether anyone is travelling.
        val selectedTravelers = (ticketConfiguratorViewModel.getSelectedTravelers().value ?: emptyMap()).filter { it.value > 0 }

        // With no travelers the total is zero; otherwise the voucher deduction is subtracted only
        // while the switch is on. Example: total 100 and deduction 30 give 70 when on and 100 when
        // off.
        val totalToPay =
            if (selectedTravelers.isEmpty()) {
                BigDecimal.ZERO
            } else {
                pricing.getTotal() -
                        (if (binding.voucherContainer.voucherSwitch.switchButton.isChecked) pricing.getVoucherDeduction() else BigDecimal.ZERO)
            }

        binding.totalSum.amount.text = PriceFormatter.format(
            totalToPay,
            binding.root.context
        )

        binding.totalSum.root.contentDescription = binding.root.context.getString(
            R.string.content_description_ticket_configurator_total_sum,
            binding.totalSum.label.text,
            PriceFormatter.describe(
                totalToPay,
                binding.root.context
            )
        )
    }

    private fun updateVoucherSum(priceCalculation: PriceCalculation) {
        val binding = binding ?: return
        val context = binding.root.context

        // Remaining funds are the balance minus the funds this price would use. Example: balance
        // 200 and 50 used show 150 available.
        val availablePrepaidBalance = ticketConfiguratorViewModel.getVoucherBalance()
        val voucherUsedFunds = priceCalculation.getVoucherAmount()

        val availableFundsHeader =
            context.getString(R.string.ticket_configurator_voucher_available_funds_title)

        val availableFundsAmount =
            context.getString(
                R.string.ticket_configurator_voucher_available_funds_amount,
                PriceFormatter.format(
                    availablePrepaidBalance.subtract(voucherUsedFunds),
                    context
                )
            )

        val usedVoucherFundsText =
            context.getString(
                R.string.ticket_configurator_voucher_used_funds,
                PriceFormatter.format(voucherUsedFunds, context)
            )

        // Used funds count only when above zero and a price is available.
        val hasUsedVoucherFunds =
            voucherUsedFunds > BigDecimal.ZERO &&
                    ticketConfiguratorViewModel.isPriceAvailable()

        val voucherSwitch = binding.voucherContainer.voucherSwitch.switchButton

        // The used-funds text is appended only while the switch is on and funds are used, so the
        // span offsets below depend on this order of parts.
        val text =
            availableFundsHeader +
                    availableFundsAmount +
                    if (voucherSwitch.isChecked && hasUsedVoucherFunds) {
                        usedVoucherFundsText
                    } else {
                        ""
                    }

        val spannable = SpannableString(text)

        // The offsets from the header's length to header plus amount cover exactly the
        // available-amount text, which is highlighted when funds are used.
        if (hasUsedVoucherFunds) {
            spannable.setSpan(
                BackgroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.voucherRemainderBackground
                    )
                ),
                availableFundsHeader.length,
                availableFundsHeader.length + availableFundsAmount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.voucherRemainderText
                    )
                ),
                availableFundsHeader.length,
                availableFundsHeader.length + availableFundsAmount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (voucherSwitch.isChecked && hasUsedVoucherFunds) {
            // The strikethrough starts one character after the amount and runs to the end of the
            // used-funds text.
            spannable.setSpan(
                StrikethroughSpan(),
                availableFundsHeader.length + availableFundsAmount.length + 1,
                availableFundsHeader.length + availableFundsAmount.length + usedVoucherFundsText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.voucherContainer.description.text = spannable

        // The switch's description includes the signed used amount only while it is on.
        voucherSwitch.contentDescription =
            if (voucherSwitch.isChecked) {
                context.getString(
                    R.string.content_description_ticket_configurator_vouchers_switch_checked,
                    binding.voucherContainer.title.text,
                    availableFundsHeader,
                    availableFundsAmount,
                    PriceFormatter.formatSigned(
                        voucherUsedFunds,
                        true,
                        context
                    )
                )
            } else {
                context.getString(
                    R.string.content_description_ticket_configurator_vouchers_switch_unchecked,
                    binding.voucherContainer.title.text,
                    availableFundsHeader,
                    availableFundsAmount
                )
            }

        val voucherSumContainer = binding.voucherSumContainer

        // The voucher sum row follows the same rule as in onVoucherToggled: switch on and price
        // available.
        voucherSumContainer.root.setVisible(
            binding.voucherContainer.voucherSwitch.switchButton.isChecked &&
                    ticketConfiguratorViewModel.isPriceAvailable()
        )

        voucherSumContainer.amount.text =
            PriceFormatter.formatSigned(
                voucherUsedFunds,
                true,
                context
            )

        voucherSumContainer.root.contentDescription =
            context.getString(
                R.string.content_description_ticket_configurator_sub_sum,
                voucherSumContainer.label.text,
                PriceFormatter.describeSigned(
                    voucherUsedFunds,
                    true,
                    context
                )
            )

        if (context.isAccessibilityEnabled()) {
            val voucherContainer = binding.voucherContainer

            // An on announcement is made when the switch is on and the previous call recorded
            // nothing announced; an off announcement when the previous call recorded an
            // announcement and the switch is now off.
            if (
                !voucherChangeAnnounced &&
                voucherContainer.voucherSwitch.switchButton.isChecked
            ) {
                voucherContainer.voucherSwitch.switchButton.announceForAccessibility(
                    context.getString(
                        R.string.content_description_ticket_configurator_vouchers_switch_feedback_toggle_on,
                        usedVoucherFundsText
                    )
                )
            } else if (
                voucherChangeAnnounced &&
                !voucherContainer.voucherSwitch.switchButton.isChecked
            ) {
                voucherContainer.voucherSwitch.switchButton.announceForAccessibility(
                    context.getString(
                        R.string.content_description_ticket_configurator_vouchers_switch_feedback_toggle_off
                    )
                )
            }
        }

        // Stored for the next call's comparison: true only when the switch is on and funds are
        // used.
        voucherChangeAnnounced =
            binding.voucherContainer.voucherSwitch.switchButton.isChecked &&
                    hasUsedVoucherFunds
    }

    private fun updateTicketSum(priceCalculation: PriceCalculation) {
        val binding = binding ?: return
        val ticketSumContainer = binding.ticketSumContainer

        ticketSumContainer.amount.text = PriceFormatter.format(
            priceCalculation.getTicketSum(),
            ticketSumContainer.root.context
        )

        ticketSumContainer.root.contentDescription =
            ticketSumContainer.root.context.getString(
                R.string.content_description_ticket_configurator_sub_sum,
                ticketSumContainer.label.text,
                PriceFormatter.describe(
                    priceCalculation.getTicketSum(),
                    ticketSumContainer.root.context
                )
            )

        // The ticket sum row is made visible on every price update.
        ticketSumContainer.root.show()
    }

    private fun updateTicketCount(priceCalculation: PriceCalculation) {
        val binding = binding ?: return

        val additionalSumContainer = binding.additionalSumContainer

        // The extra sum row is shown only for an amount above zero; its text is updated only in
        // that case.
        val hasTickets = priceCalculation.getExtraSum() > BigDecimal.ZERO

        if (hasTickets) {
            additionalSumContainer.amount.text = PriceFormatter.formatSigned(
                priceCalculation.getExtraSum(),
                true,
                additionalSumContainer.root.context
            )

            additionalSumContainer.root.contentDescription =
                additionalSumContainer.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    additionalSumContainer.label.text,
                    PriceFormatter.describeSigned(
                        priceCalculation.getExtraSum(),
                        true,
                        additionalSumContainer.root.context
                    )
                )
        }

        additionalSumContainer.root.setVisible(hasTickets)
    }

    private fun updateSubSums(priceCalculation: PriceCalculation) {
        val binding = binding ?: return
        val addonSumContainer = binding.addonSumContainer
        // Addon and discount rows each need a price and an amount above zero.
        val isVisible = ticketConfiguratorViewModel.isPriceAvailable() &&
                priceCalculation.getAddonSum() > BigDecimal.ZERO

        if (isVisible) {
            addonSumContainer.amount.text = PriceFormatter.format(
                priceCalculation.getAddonSum(),
                addonSumContainer.root.context
            )

            addonSumContainer.root.contentDescription =
                addonSumContainer.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    addonSumContainer.label.text,
                    PriceFormatter.describe(
                        priceCalculation.getAddonSum(),
                        addonSumContainer.root.context
                    )
                )
        }

        addonSumContainer.root.setVisible(isVisible)

        val groupDiscountContainer = binding.addonGroupDiscountContainer
        val isDiscountVisible = ticketConfiguratorViewModel.isPriceAvailable() &&
                priceCalculation.getAddonDiscountSum() > BigDecimal.ZERO

        if (isDiscountVisible) {
            // The discount label is resolved again from the current addons each time the row is
            // shown.
            groupDiscountContainer.label.text = getString(resolveGroupDiscountString(
                ticketConfiguratorViewModel.getSelectedAddons().value
            ))
            groupDiscountContainer.amount.text = PriceFormatter.formatSigned(
                priceCalculation.getAddonDiscountSum(),
                true,
                groupDiscountContainer.root.context
            )

            groupDiscountContainer.root.contentDescription =
                groupDiscountContainer.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    groupDiscountContainer.label.text,
                    PriceFormatter.describeSigned(
                        priceCalculation.getAddonDiscountSum(),
                        true,
                        groupDiscountContainer.root.context
                    )
                )
        }

        groupDiscountContainer.root.setVisible(isDiscountVisible)
    }

    private fun updateSearchTotals(totalTravelers: BigDecimal, hasTravelers: Boolean) {
        val binding = binding ?: return

        // The count card can be opened only once travelers are selected.
        binding.numberOfTicketsContainerCard.isClickable = hasTravelers
        binding.numberOfTicketsContainer.cardArrow.setVisible(binding.numberOfTicketsContainerCard.isClickable)
        binding.numberOfTicketsContainer.text.text =
            if (!hasTravelers) {
                getString(R.string.ticket_configurator_addons_description_no_travelers)
            } else {
                val res = binding.root.resources
                // The plural form and number come from intValue, which drops any fraction.
                // Example: a total of 6 picks the plural form for 6.
                res.getQuantityString(R.plurals.ticket_configurator_select_number_of_tickets_item, totalTravelers.intValue(), totalTravelers.intValue())
            }

        binding.numberOfTicketsContainerCard.contentDescription =
            binding.root.context.getString(
                R.string.content_description_ticket_configurator_number_of_tickets,
                binding.numberOfTicketsContainer.title.text,
                binding.numberOfTicketsContainer.text.text
            )

        binding.numberOfTicketsLabel.text = binding.root.resources.getQuantityString(R.plurals.ticket_configurator_sum_number_of_tickets_label, totalTravelers.intValue(), totalTravelers.intValue())
    }

    private fun showErrorDialog(errorReason: ErrorReason, title: String? = null, description: String? = null) {
        // Any progress indicator is dismissed first; the dialog then needs a context and an
        // attached fragment.
        progressController?.dismiss()
        val context = context ?: return
        if (!isAdded) return
        when (errorReason) {
            // This reason uses the missing-zone text without a title.
            ErrorReason.MISSING_CAMPAIGN_DATA -> {
                showDialog(
                    GlobalNavDirections.actionGlobalConfirmDialogFragment(
                        null,
                        context.getString(R.string.ticket_history_fail_offer_missing_zone),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            }

            ErrorReason.MISSING_ZONE -> {
                // Only this reason passes DIALOG_CANNOT_LOAD_DATA, so confirming it closes the
                // configurator. An empty title becomes null, and an empty description falls back
                // to the missing-zone text.
                showDialog(
                    GlobalNavDirections.actionGlobalConfirmDialogFragment(
                        title.takeIf { it.isNullOrEmpty() == false },
                        if (description.isNullOrEmpty() == false) description else context.getString(R.string.ticket_history_fail_offer_missing_zone),
                        context.getString(android.R.string.ok),
                        0,
                        DIALOG_CANNOT_LOAD_DATA,
                        null,
                        0
                    )
                )
            }

            ErrorReason.MISSING_TRAVELLER -> {
                showDialog(
                    GlobalNavDirections.actionGlobalConfirmDialogFragment(
                        null,
                        context.getString(R.string.ticket_history_fail_travelers),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            }

            ErrorReason.MISSING_TICKET_TYPE -> {
                showDialog(
                    GlobalNavDirections.actionGlobalConfirmDialogFragment(
                        context.getString(R.string.ticket_history_fail_header_tickettype),
                        context.getString(R.string.ticket_history_fail_type),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            }

            ErrorReason.MISSING_DIRECTION -> {
                showDialog(
                    GlobalNavDirections.actionGlobalConfirmDialogFragment(
                        null,
                        context.getString(R.string.ticket_history_fail_direction),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            }

            // NO_TICKET_OFFER shows no dialog.
            ErrorReason.NO_TICKET_OFFER -> {
            }

        }
    }

    private fun loadTicketOffers() {
        // Retry path: a purchased bundle is reloaded through the view model; otherwise the full
        // offer load runs again.
        val purchasedBundle = navArgs.purchasedBundle
        if (purchasedBundle != null) {
            ticketConfiguratorViewModel.loadFromBundle(purchasedBundle)
        } else {
            loadTicketOfferState()
        }
    }

    @Composable
    private fun ConfirmContent() {
        // Collects the price flow, starting from a loading result, and redraws when it emits.
        val data by ServiceLocator.getPriceProvider().getPriceFlow().collectAsState(ApiResult.loading())
        val state = data
        // Only an error state draws anything; missing title or message become empty texts.
        if (state != null && state.isError()) {
            state.getError()
            val title = state.getError().getTitle() ?: ""
            val description = state.getError().getMessage() ?: ""
            // Retryable errors get a retry button and a cancel button; other errors get a single
            // confirm button and no cancel.
            val confirmButtonText = stringResource(
                if (state.isRetryable()) R.string.retry_button else R.string.confirm_dialog_default_confirm
            )
            val cancelText = stringResource(R.string.cancel_button_caption)
            EmptyStateView(
                Modifier,
                title,
                description,
                onConfirm = { onConfirm(state) },
                onCancel = { onCancel() },
                confirmButtonText = confirmButtonText,
                cancelButtonText = if (state.isRetryable()) cancelText else null
            )
        }
    }

    private fun onConfirm(data: ApiResult<*>) {
        // Retryable results retry through the view model; any other result closes the screen.
        if(data.isRetryable()){
            ticketConfiguratorViewModel.retry()
        } else {
            closeConfigurator()
        }
    }

    private fun onCancel() {
        closeConfigurator()
    }

    private fun closeConfigurator() {
        withNavController(getDestinationId()) {
            popScreen()
        }
    }

    private fun onPurchaseResult(prepareState: ApiResult<PurchaseSelection>) {
        progressController?.update(prepareState)
        // Only a successful prepare with data, payment id, payment type id and order id goes on;
        // any missing part ends the method after the progress update.
        if (!prepareState.isSuccess()) return
        val prepareResult = prepareState.getData() ?: return
        val paymentId = prepareState.getData()?.getPaymentId() ?: return
        val paymentTypeId = prepareResult.getPaymentTypeId() ?: return
        val orderId = prepareResult.getOrderId() ?: return
        // The prepare data is stored before the types are rebuilt from the offers already held;
        // with no offers held the method stops after storing it.
        ticketConfiguratorViewModel.setPrepareData(
            TicketPrepareData(
                paymentTypeId,
                orderId,
                paymentId
            )
        )
        val offers = currentTicketOffers() ?: return
        ticketConfiguratorViewModel.updateOffers(offers)
        updateTicketTypes(offers)
    }

    companion object {
        /**
         * Used both as the dialog's result key in showErrorDialog and as the fragment result key
         * listened for in onCreateView.
         */
        const val DIALOG_CANNOT_LOAD_DATA = "DIALOG_CANNOT_LOAD_DATA"
        /**
         * Compared with the startAction argument in loadTicketOfferState to decide whether to
         * fetch the county.
         */
        const val START_ACTION_FETCH_COUNTY = "START_ACTION_FETCH_COUNTY"
    }
}
