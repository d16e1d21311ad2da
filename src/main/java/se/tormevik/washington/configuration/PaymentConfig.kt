package se.tormevik.washington.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.vouchers.VoucherToUse
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.ticket.ButtonLabels
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.ticket.payment.PurchaseInfo
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.PaymentItem
import se.tormevik.washington.view.model.PaymentLine
import se.tormevik.washington.view.model.Settings2
import se.tormevik.washington.view.model.TicketList

/**
 * One way to pay (card through PayEx/Swedbank Pay, Swish, ...). It lists its payment options,
 * builds the payment items of a purchase and runs the payment, reporting through [Callback].
 *
 * [isPrivateList]: its options are the user's own (e.g. stored cards). [isBackgroundPayment]: the
 * payment finishes outside the app and is checked later. Two types are equal when they are the
 * same class with the same name.
 */
abstract class PaymentConfig(
    val name: String,
    val isPrivateList: Boolean,
    val isBackgroundPayment: Boolean,
    val kind: PaymentCardKind
) {

    enum class PaymentCardKind {
        PaymentCard,
        Direct
    }

    /**
     * How a payment type reports back to the screen that started the payment.
     */
    interface Callback {
        fun showErrorDialog(@StringRes title: Int, @StringRes message: Int)

        fun onStatusChanged(status: PaymentStatus)

        fun onPurchaseId(purchaseId: String)

        fun launchIntent(intent: Intent)
    }

    private var attachedCallback: Callback? = null

    val callback: Callback?
        get() = attachedCallback

    var paymentTypes: List<PaymentConfig>? = null
    var sessionId: UUID? = null
    var purchaseType: PurchaseType? = null
    var addonId: String? = null
    var ticketId: String? = null
    var isAutoRenewal: Boolean = false
    var hasAddonFlag: Boolean = false
    var paymentInfo: Settings2? = null
    var items: List<PurchaseItem>? = null
    private var currentPurchaseInfo: PurchaseInfo? = null

    val purchaseInfo: PurchaseInfo?
        get() = currentPurchaseInfo

    /**
     * Every change is reported to the attached callback.
     */
    var status: PaymentStatus = PaymentStatus.Idle
        set(value) {
            field = value
            attachedCallback?.onStatusChanged(value)
        }

    open val isEnabled: Boolean
        get() = isAvailable()

    open val isVisible: Boolean
        get() = isSupported()

    open fun isAvailable(): Boolean = true

    open fun isSupported(): Boolean = true

    open fun supportsCardPayment(): Boolean = false

    open fun isCardPaymentType(): Boolean = kind == PaymentCardKind.PaymentCard

    open fun hasCardToken(): Boolean = false

    open fun hasPaymentData(): Boolean = paymentInfo != null

    fun setCallback(callback: Callback?) {
        attachedCallback = callback
    }

    fun attachCallback(callback: Callback) = setCallback(callback)

    fun setPurchaseInfo(purchaseInfo: PurchaseInfo?) {
        currentPurchaseInfo = purchaseInfo
    }

    fun setPaymentStatus(status: PaymentStatus) {
        this.status = status
    }

    /**
     * Sets up this type for the purchase about to be paid.
     */
    open fun configure(
        product: Any?,
        travelers: Any?,
        activate: Boolean,
        passengerInfo: Any?,
        multiplePurchase: Boolean,
        accessToken: String?,
        locale: Locale,
        region: String?
    ) {
        purchaseType = PurchaseType.TICKET
        isAutoRenewal = false
        hasAddonFlag = false
        status = PaymentStatus.Idle
    }

    // ---- options ----

    open val paymentOption: PaymentOption?
        get() = null

    open fun getPaymentOptions(): List<PaymentOption> = listOfNotNull(paymentOption)

    /**
     * A generic entry that is not one of the user's stored options (e.g. "pay with a new card").
     */
    open fun createPaymentOption(): PaymentOption? = null

    /**
     * The user tapped a type it cannot use yet (e.g. its app is missing).
     */
    open fun onSelected() = promptSwishInstall()

    open fun promptSwishInstall() {}

    open fun selectPaymentOption(paymentOption: PaymentOption) = onPaymentOptionSelected(paymentOption)

    open fun onPaymentOptionSelected(paymentOption: PaymentOption) {}

    /**
     * Reached from the PaymentOption.enabled setter.
     */
    open fun onPaymentOptionToggled(paymentOption: PaymentOption, enabled: Boolean) =
        onPaymentOptionChanged(paymentOption, enabled)

    open fun onPaymentOptionChanged(paymentOption: PaymentOption, enabled: Boolean) {}

    open fun initPaymentDependencies() {}

    open fun notifyChanged() {}

    // ---- names ----

    open fun getKey(isAddon: Boolean): String = name.lowercase(Locale.ROOT)

    open fun getPaymentTypeName(isZip: Boolean): String = getKey(isZip)

    /**
     * The psp name the backend knows this type by.
     */
    fun getPspName(isBundlePurchase: Boolean): String = getPaymentTypeName(isBundlePurchase)

    open fun getButtonLabels(isAddon: Boolean): ButtonLabels = ButtonLabels(
        buyButtonLabelId = if (isAddon) R.string.ticket_buy_addon else R.string.ticket_configurator_buy_button,
        buyAndActivateButtonLabelId = if (isAddon) R.string.ticket_buy_addon else R.string.ticket_configurator_buy_and_activate_button,
        progressTextId = 0
    )

    // ---- payment items ----

    open fun createPaymentItems(
        totalAmountIncVatExclusiveVouchers: BigDecimal,
        vouchers: List<VoucherToUse>,
        extraData: Bundle
    ): List<PaymentItem> = emptyList()

    open fun buildPaymentLines(
        totalAmountIncVatExclusiveVouchers: BigDecimal,
        vouchers: List<VoucherToUse>,
        extraData: Bundle
    ): List<PaymentLine> = emptyList()

    open fun createPaymentInfo(): Settings2 = Settings2(name)

    open fun createPaymentMethod(payerId: String?): Settings2 = createPaymentInfo()

    open fun createInstance(): Settings2 = createPaymentInfo()

    open fun createPurchaseInfo(cost: BigDecimal, vat: BigDecimal, isPeriod: Boolean): PurchaseItem? = null

    open fun createPurchaseCost(cost: BigDecimal, vat: BigDecimal, includeVat: Boolean): PurchaseItem? =
        createPurchaseInfo(cost, vat, includeVat)

    /**
     * The purchase item this type adds to a price quote.
     */
    fun createPurchaseItem(cost: BigDecimal, vat: BigDecimal, flag: Boolean): PurchaseItem? =
        createPurchaseCost(cost, vat, flag)

    open fun getAmount(purchaseInfo: PurchaseInfo, isExemption: Boolean): BigDecimal =
        purchaseInfo.purchaseData.priceCalculation.amountIncVat

    open fun getExtraData(): String? = null

    // ---- tokens and ids ----

    open fun clearStoredToken() {}

    open fun clearUserToken() {}

    open fun getPaymentOrderId(): String? = null

    open fun getPspOrderId(): String = ""

    open fun onPayerChanged(payerId: String?) {}

    // ---- payment ----

    abstract fun startPayment(
        purchaseData: PurchaseData,
        callback: Callback,
        fragment: BaseFragment,
        response: BoBManifestResponse?,
        reference: String?,
        token: String?,
        paymentTypes: List<PaymentConfig>,
        priceCalculation: PriceCalculation
    )

    open fun isPaymentEnabled() {}

    open fun onPaymentInitiated(context: Context, retry: Boolean) {
        status = PaymentStatus.PurchaseInitiated(!isBackgroundPayment)
    }

    /**
     * Result of a provider screen, as a bundle.
     */
    open fun onResult(resultCode: Int, bundle: Bundle) = onBundleReceived(resultCode, bundle)

    open fun onBundleReceived(resultCode: Int, bundle: Bundle) {}

    /**
     * The purchase has finished and its tickets are known.
     */
    open fun onResult(result: TicketList) {
        status = PaymentStatus.Completed
    }

    open fun onTokenReceived(token: String?) {}

    open fun onActivityResult(resultCode: Int, paymentTypes: List<PaymentConfig>, sessionId: UUID?, paymentResponse: String?) {}

    open fun onPaymentFailed(errorCode: Int, paymentTypes: List<PaymentConfig>, selectorId: UUID?, payerId: String?) {
        status = PaymentStatus.Failed
    }

    /**
     * Forgets the attempt: status back to Idle, no session or payment data.
     */
    open fun reset() {
        sessionId = null
        paymentInfo = null
        items = null
        status = PaymentStatus.Idle
    }

    open fun onDetach() {
        attachedCallback = null
    }

    open fun release() {}

    override fun equals(other: Any?): Boolean =
        other is PaymentConfig && other.javaClass == javaClass && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
