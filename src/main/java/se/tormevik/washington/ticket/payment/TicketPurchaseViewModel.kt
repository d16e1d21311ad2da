/*
 * Runs the ticket variant of the payment flow. It keeps a TicketPurchaseInfo in the
 * SavedStateHandle so the value can be restored. On confirmation it first saves the purchased
 * ticket through the ticket repository and then configures the payment config. Failures and
 * successes go to analytics, and a success also posts a screen id and the ticket name to
 * screenResult. Both purchaseInfo and products read ticketInfo, so setPurchaseInfo must run before
 * them, and purchaseInfo throws while ticketInfo is null.
 */
package se.tormevik.washington.ticket.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import resources.Strings

import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.Analytics
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.configuration.toPurchaseItems
import se.tormevik.washington.data.dataprovider.TravelDataProvider
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.language.Language
import se.tormevik.washington.ticket.ticketconfigurator.toPurchasedTickets
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TicketViewModel

class TicketPurchaseViewModel(savedStateHandle: SavedStateHandle) :
    PaymentFlowController(savedStateHandle, PurchaseType.TICKET) {
    private val travelDataProvider: TravelDataProvider = ServiceLocator.travelDataProvider()
    private val analytics: Analytics = ServiceLocator.analytics()

    /**
     * Starts from the saved state under "TICKET_INFO"; the setter writes to stateHandle() under
     * that same key before updating the field.
     */
    var ticketInfo: TicketPurchaseInfo? = savedStateHandle["TICKET_INFO"]
        set(value) {
            stateHandle()["TICKET_INFO"] = value
            field = value
        }

    /**
     * First is a string resource id for the result screen, second is the purchased ticket's name,
     * which may be null.
     */
    val screenResult = MutableLiveData<Pair<Int, String?>>()

    private fun configureTicketScreen(quantity: Int) {
        setLoading(true)
        clearErrors()
        // If ticketInfo or its ticket type is null, only the loading and error reset above takes
        // effect and no payment is configured.
        ticketInfo?.let { info ->
            info.ticketType()?.let { ticketType ->
                val isActivationRequested =
                    if (ticketType.isOverridden()) ticketType.overrideValue() else info.isActivationRequested()

                // Non-default ticket types record the purchase time together with the type's
                // value.
                if (!ticketType.isDefault()) {
                    travelDataProvider.recordPurchase(TimeProvider.instance().now().time, ticketType.value())
                }
                // A receipt is required exactly when the product carries a receipt id.
                setReceiptRequired(info.product().receiptId() != null)
                paymentConfig()?.configure(
                    info.product(),
                    info.travelers(),
                    isActivationRequested,
                    info.passengerInfo(),
                    quantity > 1,
                    accessToken(),
                    locale(),
                    region()
                )
            }
        }
    }

    private fun savePurchasedTicket() {
        ticketInfo?.let { info ->
            if (info.ticketType() != null && info.journey() != null && info.legs().isEmpty()) {
                // Activatable types derive the activation type from the journey direction; all
                // other types get NONE.
                val activationType =
                    if (info.ticketType()!!.isActivatable()) ActivationUtils.activationTypeFor(
                        info.journey()!!.direction()
                    ) else ActivationUtils.ActivationType.NONE

                // Only TicketTypeViewModel types are saved, because their name, code and kind feed
                // the stored model.
                if (info.ticketType() is TicketTypeViewModel) {
                    // The save is launched in viewModelScope, so it is cancelled if the view model
                    // is cleared before it finishes.
                    viewModelScope.launch {
                        ServiceLocator.ticketRepository().save(
                            PurchasedTicketModel(
                                info.journey()!!.direction().toString(),
                                info.attributes(),
                                info.id(),
                                info.travelers(),
                                info.ticketCode(),
                                mapOf(Language.current() to (info.ticketType() as TicketTypeViewModel).details().info().name),
                                (info.ticketType() as TicketTypeViewModel).code(),
                                (info.ticketType() as TicketTypeViewModel).kind,
                                info.travelPoints(),
                                info.legs(),
                                info.ticketMap().toPurchasedTickets(),
                                activationType,
                                info.activationMode(),
                                info.text(),
                                TimeProvider.instance().now().time
                            )
                        )
                    }
                }
            }
        }
    }

    override fun setPurchaseInfo(purchaseInfo: PurchaseInfo) {
        // The cast throws for any other PurchaseInfo subtype; assigning through the property also
        // persists the value.
        this.ticketInfo = purchaseInfo as TicketPurchaseInfo
    }

    override fun onConfirm(quantity: Int) {
        // The save is only launched here, so it may finish after configureTicketScreen has already
        // run.
        savePurchasedTicket()
        configureTicketScreen(quantity)
    }

    override fun onPurchaseFailed() {
        analytics.trackEvent(
            category = Strings.StringIds.category_ticket,
            action = Strings.StringIds.action_purchase,
            label = Strings.StringIds.label_ticket_purchase_failed
        )
    }

    override fun trackPurchaseSuccess(model: TicketViewModel?) {
        val isManual = ticketInfo?.product()?.isManual() == true
        val activationRequested = ticketInfo?.isActivationRequested() == true
        // Manual status takes precedence in label choice: a manual product without requested
        // activation yields label_ticket_purchase_manual, while neither flag yields
        // label_ticket_purchase_from_suggestion.
        val label = when {
            isManual && activationRequested -> Strings.StringIds.label_ticket_purchase_and_activation_manual
            isManual -> Strings.StringIds.label_ticket_purchase_manual
            activationRequested -> Strings.StringIds.label_ticket_purchase_and_activation_from_suggestion
            else -> Strings.StringIds.label_ticket_purchase_from_suggestion
        }
        analytics.trackValue(
            category = Strings.StringIds.category_ticket,
            action = Strings.StringIds.action_purchase,
            label = label,
            value = NumberUtils.toLongOrZero(model?.stopAreas?.size)
        )

        // postValue allows this to be called from a background thread.
        screenResult.postValue(
            Pair(
                Strings.StringIds.screen_ticket_purchase_success,
                model?.getName()
            )
        )
    }

    override val purchaseInfo: PurchaseInfo
        get() = ticketInfo ?: throw kotlin.IllegalArgumentException("Required value was null.")

    override val products: List<PurchaseItem>
        get() = ticketInfo?.let {
            // Converts the single payment config, when present, with the saved price calculation;
            // a null ticketInfo yields an empty list.
            listOfNotNull(paymentConfig()).toPurchaseItems(it.purchaseData.priceCalculation)
        } ?: listOf()

    private enum class StateKey {
        TICKET_INFO;
    }
}
