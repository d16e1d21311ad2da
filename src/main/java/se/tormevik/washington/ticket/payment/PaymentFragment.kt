package se.tormevik.washington.ticket.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.util.UUID
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.NotificationPermission
import se.tormevik.washington.PayExCardPaymentOption
import se.tormevik.washington.R
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.data.dataprovider.PayExSettingsStore
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.PurchaseResult
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showDialog
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.numberregistration.NumberRegistrationViewModel
import se.tormevik.washington.ticket.PurchaseButton
import se.tormevik.washington.ticket.ticketconfigurator.TicketType
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.ResultCallback
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketList
import se.tormevik.washington.vouchers.VoucherPaymentType
import se.tormevik.washington.vouchers.VoucherViewModel

/**
 * Base of the screens that sell something ([purchaseType]): its buy button, the payment that Buy
 * starts and what the payment type reports back ([PaymentConfig.Callback]).
 *
 * Buy creates the purchase at the backend (v4/TicketPurchase), hands it to the chosen payment type
 * (a card payment opens its payment screen, Swish its app), and then follows it: the purchase is
 * checked at the backend until it is paid and its ticket issued, while the screen moves on to the
 * purchase's payment screen ([PaymentFlowController.getPaymentNavigation]).
 */
abstract class PaymentFragment(private val purchaseType: PurchaseType) : BaseFragment(), PaymentConfig.Callback {

    /** What the screen is about to sell; null while nothing can be bought. */
    abstract fun getPurchaseInfo(): PurchaseInfo?

    /** The activity-wide state of the payment flow. */
    abstract fun getPurchaseViewModel(): PaymentFlowController

    /** The screen's own view model (its selection and vouchers). */
    abstract fun getTicketViewModel(): ViewModel

    abstract fun getDestinationId(): Int

    /** Buy was tapped. */
    abstract fun startPurchase()

    /** The purchase was not confirmed in time. */
    abstract fun onPurchaseTimeout()

    open fun isBackNavigationSupported(): Boolean = true

    open fun hasShownNonzeroVouchers(): Boolean = false

    open fun isStandalone(): Boolean = true

    open fun isRootScreen(): Boolean = false

    open fun onUserLoggedOut() {}

    open fun showError(error: ErrorBody) = showErrorMessage(error.title, error.detail)

    open fun onVouchersChanged() {}

    private var voucherAdds = 0

    /** A voucher added (in the add-voucher dialog) while this screen was away changes its vouchers. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val added = ViewModelProvider(requireActivity())[VoucherViewModel::class.java].addedVouchers
        if (savedInstanceState != null && savedInstanceState.getInt(KEY_VOUCHER_ADDS) != added) onVouchersChanged()
        voucherAdds = added
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_VOUCHER_ADDS, voucherAdds)
    }

    open fun setInitialAccessibilityFocus(view: View?) {}

    /** Back on this screen; true when the screen handled it. */
    open fun handleBackPressed(): Boolean = false

    override fun handlesBackPress(): Boolean = isBackNavigationSupported()

    override fun onBackPressed(): Boolean = handleBackPressed()

    private val numberRegistration: NumberRegistrationViewModel by activityViewModels()

    /** The mobile-number registration that card and Swish payments may need first. */
    fun getRegistrationViewModel(): NumberRegistrationViewModel = numberRegistration

    // ---- ticket count ----

    private var ticketCount: BigDecimal = BigDecimal.ONE

    fun getTicketCount(): BigDecimal = ticketCount

    open fun onTicketCountChanged(count: BigDecimal) {
        ticketCount = count
    }

    private var activatable = true

    /** The buy button says "buy and activate" for types that are activated at purchase. */
    open fun onTicketTypeChanged(ticketType: TicketType) {
        activatable = ticketType.isActivatable()
        updateBuyButtonLabel()
    }

    // ---- buy button ----

    private var progressIndicator: ProgressIndicator? = null
    private var buyButton: View? = null
    private var buyButtonText: TextView? = null
    private var buyInfo: TextView? = null
    private var buyButtonProgressBar: View? = null

    fun setupBuyButton(
        progressIndicator: ProgressIndicator,
        buyButton: View,
        buyButtonText: TextView,
        buyInfo: TextView,
        buyButtonProgressBar: View,
        restoring: Boolean
    ) {
        this.progressIndicator = progressIndicator
        this.buyButton = buyButton
        this.buyButtonText = buyButtonText
        this.buyInfo = buyInfo
        this.buyButtonProgressBar = buyButtonProgressBar
        buyButton.setOnClickListener {
            // The purchase is confirmed by a notification: the first Buy asks for their permission.
            (activity as? BaseActivity)?.let(NotificationPermission::requestOnce)
            startPurchase()
        }
        updateBuyButtonLabel()
        setBuyButtonState(
            if (restoring) getPurchaseViewModel().getPaymentState().value.toButtonState()
            else PurchaseButton.State.PURCHASE_ENABLED
        )
    }

    fun getBuyButton(): View = requireNotNull(buyButton) { "setupBuyButton was not called" }

    fun setBuyButtonState(state: PurchaseButton.State) {
        val inProgress = state == PurchaseButton.State.PURCHASE_IN_PROGRESS
        buyButton?.isEnabled = state == PurchaseButton.State.PURCHASE_ENABLED
        buyButtonProgressBar?.visibility = if (inProgress) View.VISIBLE else View.GONE
        buyButtonText?.visibility = if (inProgress) View.INVISIBLE else View.VISIBLE
    }

    private fun updateBuyButtonLabel() {
        val labels = getPurchaseViewModel().paymentConfig()?.getButtonLabels(purchaseType == PurchaseType.ADDON) ?: return
        buyButtonText?.setText(if (activatable) labels.buyAndActivateButtonLabelId else labels.buyButtonLabelId)
        buyInfo?.text = if (labels.progressTextId != 0) getString(labels.progressTextId) else ""
    }

    // ---- dialogs ----

    fun showErrorMessage(title: String?, message: String?) {
        if (!isAdded) return
        showDialog(
            GlobalNavDirections.actionGlobalConfirmDialogFragment(
                title, message, getString(android.R.string.ok), 0, null, null, 0
            )
        )
    }

    /** The purchase takes longer than usual; [requestKey] names the flow the dialog answers. */
    fun showTimeoutDialog(@StringRes message: Int, requestKey: String) {
        if (!isAdded) return
        showDialog(
            GlobalNavDirections.actionGlobalConfirmDialogFragment(
                null, getString(message), getString(android.R.string.ok), 0, requestKey, null, 0
            )
        )
    }

    // ---- payment ----

    private var paymentConfig: PaymentConfig? = null

    /**
     * Creates the purchase at the backend and hands it to the payment type of the flow.
     */
    fun startPayment(type: PurchaseType, dialogTitle: String) {
        val info = getPurchaseInfo() ?: return
        val viewModel = getPurchaseViewModel()
        if (info is TicketPurchaseInfo) {
            viewModel.setPurchaseInfo(info)
            viewModel.onConfirm(ticketCount.toInt())
        }
        val config = viewModel.paymentConfig()
        if (type != purchaseType || config == null) {
            showErrorMessage(dialogTitle, getString(R.string.payment_no_payment_type))
            return
        }
        paymentConfig = config
        viewModel.setPaymentState(PaymentStatus.PurchaseInitiated(true))
        setBuyButtonState(PurchaseButton.State.PURCHASE_IN_PROGRESS)
        val sessionId = ServiceLocator.paymentService().newSession()
        if (info is AddonPurchase) {
            // An add-on order goes to the ticket it is bought to (v4/AddonPurchase/{ticketId}).
            ServiceLocator.purchaseDataProvider().purchaseAddon(
                info.summary, AddonPurchaseCallback(this, info, config, sessionId, dialogTitle), info.productId,
                info.addonIds(), TAG, UUID.fromString(sessionId), config
            )
            return
        }
        if (info !is TicketPurchaseInfo) return
        ServiceLocator.purchaseApi().purchaseTicket(
            orderWithPaymentItems(info, config),
            PurchaseCallback(this, info, config, sessionId, dialogTitle),
            TAG,
            info.isActivationRequested(),
            sessionId
        )
    }

    /**
     * The purchase's order with the payment items of [config]: a card purchase names the token of
     * the stored card in use, or none when a first card is acquired (PayExPaymentType.createPaymentItems).
     */
    private fun orderWithPaymentItems(info: TicketPurchaseInfo, config: PaymentConfig): String {
        var storedCard = false
        CardProvider.withInstance { provider -> storedCard = provider.cards.any { it.enabled } }
        val extras = bundleOf(PayExPaymentType.TOKEN_KEY to PayExSettingsStore.instance.userToken?.takeIf { storedCard })
        val items = config.createPaymentItems(info.purchaseData.priceCalculation.amountIncVat, info.purchaseData.vouchers, extras)
        if (items.isEmpty()) return info.ticketProposalsJson
        return JsonParser.parseString(info.ticketProposalsJson).asJsonObject.apply { add("payments", Gson().toJsonTree(items)) }.toString()
    }

    private fun onPurchaseCreated(info: TicketPurchaseInfo, config: PaymentConfig, sessionId: String, result: PurchaseResult) {
        val purchaseId = result.id ?: return onPurchaseError(null)
        val paymentTypes = paymentTypesOf(info, config)
        config.ticketId = purchaseId
        config.paymentTypes = paymentTypes
        config.sessionId = UUID.fromString(sessionId)
        // The purchase is checked at the backend until it is paid; a paid purchase becomes a ticket.
        ServiceLocator.verificationService.scheduleCheck(
            requireContext().applicationContext, sessionId, 0, CHECK_INTERVAL_MS, purchaseId,
            !info.isActivationRequested(), ticketCount > BigDecimal.ONE, false, paymentTypes
        )
        if (isAdded) {
            attachCardOption(config)
            config.startPayment(
                info.purchaseData, this, this, null, purchaseId, result.paymentToken, paymentTypes,
                info.purchaseData.priceCalculation
            )
            // A payment that finishes outside the app (Swish) starts following the purchase here.
            if (config.isBackgroundPayment) config.onPaymentInitiated(requireContext(), false)
        }
        onPurchaseId(purchaseId)
    }

    /** The payment type of the purchase, and the vouchers (paid as their own type) when they pay part of it. */
    private fun paymentTypesOf(info: PurchaseInfo, config: PaymentConfig): List<PaymentConfig> =
        if (info.purchaseData.vouchers.isEmpty()) listOf(config) else listOf(config, VoucherPaymentType())

    /** A card payment runs in the provider's session, started through the activity's payment options. */
    private fun attachCardOption(config: PaymentConfig) {
        if (config is PayExPaymentType) {
            ViewModelProvider(requireActivity())[PaymentOptionsViewModel::class.java]
                .attachExtension(PayExCardPaymentOption(config, this))
        }
    }

    /** The add-on order is known by its payment [reference]; its check follows the ticket it is bought to. */
    private fun onAddonPurchaseCreated(info: AddonPurchase, config: PaymentConfig, sessionId: String, reference: String?) {
        if (reference == null) return onPurchaseError(null)
        val paymentTypes = paymentTypesOf(info, config)
        config.purchaseType = PurchaseType.ADDON
        config.addonId = reference
        config.ticketId = info.productId
        config.paymentTypes = paymentTypes
        config.sessionId = UUID.fromString(sessionId)
        ServiceLocator.verificationService.scheduleTicket(
            requireContext().applicationContext, info.productId, sessionId, reference, CHECK_INTERVAL_MS, 0, paymentTypes
        )
        if (isAdded) {
            attachCardOption(config)
            config.startPayment(info.purchaseData, this, this, null, reference, reference, paymentTypes, info.priceCalculation)
            if (config.isBackgroundPayment) config.onPaymentInitiated(requireContext(), false)
        }
        onPurchaseId(reference)
    }

    private class AddonPurchaseCallback(
        private val fragment: PaymentFragment,
        private val info: AddonPurchase,
        private val config: PaymentConfig,
        private val sessionId: String,
        private val dialogTitle: String
    ) : ResultCallback<TicketList>() {
        override fun onSuccess(result: TicketList) =
            fragment.onAddonPurchaseCreated(info, config, sessionId, result.getTokenFromExtras() ?: result.ticketIds.firstOrNull())

        override fun onError(error: NetworkError<ErrorBody>) =
            fragment.onPurchaseError(error.body?.let { ErrorBody(dialogTitle, it.detail, it.errorCode) })
    }

    private fun onPurchaseError(error: ErrorBody?) {
        getPurchaseViewModel().setPaymentState(PaymentStatus.Error(error))
        setBuyButtonState(PurchaseButton.State.PURCHASE_ENABLED)
        showErrorMessage(error?.title, error?.detail ?: getString(R.string.payment_purchase_failed))
    }

    private class PurchaseCallback(
        private val fragment: PaymentFragment,
        private val info: TicketPurchaseInfo,
        private val config: PaymentConfig,
        private val sessionId: String,
        private val dialogTitle: String
    ) : NetworkResultHandler<PurchaseResult>() {
        override fun onSuccess(result: PurchaseResult) = fragment.onPurchaseCreated(info, config, sessionId, result)

        override fun onCompleted() {}

        override fun onError(errorDataModel: ErrorDataModel) =
            fragment.onPurchaseError(ErrorBody(dialogTitle, errorDataModel.firstMessageDetails ?: errorDataModel.firstMessage, errorDataModel.code))

        override fun onErrorData(errorData: ErrorData) =
            fragment.onPurchaseError(ErrorBody(dialogTitle, errorData.messageDetails ?: errorData.message, errorData.code))

        override fun onNetworkError(error: NetworkError<ErrorDataModel>) {
            Logger.warning(TAG, "Purchase could not be created: ${error.message}")
            fragment.onPurchaseError(error.body?.let { ErrorBody(dialogTitle, it.firstMessageDetails ?: it.firstMessage, it.code) })
        }
    }

    // ---- PaymentConfig.Callback ----

    override fun showErrorDialog(title: Int, message: Int) = showErrorMessage(getString(title), getString(message))

    override fun onStatusChanged(status: PaymentStatus) {
        getPurchaseViewModel().setPaymentState(status)
        if (isAdded) setBuyButtonState(status.toButtonState())
        when {
            // A cancelled or failed payment ends its purchase: no more checks, and no payment screen to wait on.
            status == PaymentStatus.Cancelled || status == PaymentStatus.Failed -> {
                paymentConfig?.sessionId?.let { ServiceLocator.verificationService.clearVerificationJobs(listOf(it.toString())) }
                getPurchaseViewModel().navigateToPayment(null, false)
            }
            // The purchase was not settled in time (VerificationService gave up on it).
            status is PaymentStatus.UnknownPurchaseStatus && status.showUnknownPurchaseStatusDialog -> onPurchaseTimeout()
        }
    }

    /** The purchase is known: the screen moves on to its payment. */
    override fun onPurchaseId(purchaseId: String) = getPurchaseViewModel().navigateToPayment(purchaseId, true)

    /** Swish may open once this screen has moved on to the purchase's payment screen: then from the app. */
    override fun launchIntent(intent: Intent) =
        if (isAdded) startActivity(intent) else ServiceLocator.context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    override fun onDestroyView() {
        progressIndicator = null
        buyButton = null
        buyButtonText = null
        buyInfo = null
        buyButtonProgressBar = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "PaymentFragment"
        private const val KEY_VOUCHER_ADDS = "voucherAdds"

        /** How long the backend gets before a purchase is checked again. */
        const val CHECK_INTERVAL_MS = 2000L
    }
}
