/*
 * Provides the PayEx card payment type: it lists the provider's saved cards as options, plus a
 * new-card option, and takes the user to the payment screen. startPayment records the order id,
 * stores the callback and purchase info on the base, and then navigates. A RESULT_OK from onResult
 * stores the returned order and acquisition ids. createPurchaseInfo and createInstance later read
 * those ids. The user token lives in PayExSettingsStore, and the card list lives in CardProvider,
 * so this class keeps only the three ids as its own state.
 */
package se.tormevik.washington.configuration

import android.app.Activity
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import java.math.BigDecimal
import java.util.UUID
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.PayExSettingsStore
import se.tormevik.washington.data.dataprovider.paymentcards.CardProvider
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.purchase.PurchaseItemData
import se.tormevik.washington.data.model.purchase.PurchaseRequest
import se.tormevik.washington.data.model.purchase.PurchaseUtils
import se.tormevik.washington.data.model.vouchers.VoucherToUse
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.NumberRegistrationListener
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.ticket.payment.PurchaseInfo
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.view.model.PaymentItem
import se.tormevik.washington.view.model.PayerInfo
import se.tormevik.washington.view.model.Settings2

class PayExPaymentType :
    PaymentConfig(
        name = PAYEX_NAME,
        isPrivateList = true,
        isBackgroundPayment = false,
        PaymentConfig.PaymentCardKind.PaymentCard
    ), NumberRegistrationListener {

    /**
     * Registration happens once per instance, and only if the card provider is enabled at
     * construction; otherwise this instance is never registered with the payment service.
     */
    init {
        if (ServiceLocator.isCardProviderEnabled()) {
            ServiceLocator.paymentService().register(this)
        }
    }

    /**
     * These ids are written by onResult and startPayment. isPaymentEnabled resets pspOrderId and
     * acquisitionId. paymentOrderId changes only in onResult.
     */
    private var paymentOrderId: String? = null
    private var pspOrderId: String? = null
    private var acquisitionId: String? = null

    /**
     * Drops the stored token and also the provider's cached cards, whereas clearUserToken keeps
     * the cards.
     */
    override fun clearStoredToken() {
        PayExSettingsStore.instance.userToken = null
        CardProvider.withInstance {
            it.clearCards()
        }
    }

    override fun clearUserToken() {
        PayExSettingsStore.instance.userToken = null
    }

    override fun getPaymentOrderId(): String? = paymentOrderId

    /**
     * A null id is returned as an empty string, so callers always receive a String.
     */
    override fun getPspOrderId(): String = pspOrderId ?: ""

    /**
     * Only RESULT_OK is handled; any other code leaves the ids and the payment status unchanged.
     * Each id is null if its key is absent from the bundle.
     */
    override fun onResult(resultCode: Int, bundle: Bundle) {
        when {
            resultCode == Activity.RESULT_OK -> {
                pspOrderId = bundle.getString(PSP_ORDER_ID_KEY)
                acquisitionId = bundle.getString(ACQUISITION_ID_KEY)
                paymentOrderId = bundle.getString(PAYMENT_ORDER_ID_KEY)
                setPaymentStatus(PaymentStatus.Idle)
            }
        }
    }

    /**
     * Builds one option per card the provider holds, in the provider's order. Each option copies
     * the card's enabled flag and carries directions to that card's screen. If the block adds
     * nothing, the list is empty.
     */
    override fun getPaymentOptions(): List<PaymentOption> {
        val options = mutableListOf<PaymentOption>()
        CardProvider.withInstance {
            for (card in it.cards) {
                options += PaymentOption(
                    type = this@PayExPaymentType,
                    ui = PaymentCardUi(card),
                    payment = card,
                    enabled = card.enabled,
                    directions = ServiceLocator.navigationActions().paymentCardDirections(card)
                )
            }
        }
        return options
    }

    override fun createPaymentItems(
        totalAmountIncVatExclusiveVouchers: BigDecimal,
        vouchers: List<VoucherToUse>,
        extraData: Bundle
    ): List<PaymentItem> {
        // acquiredFirstCardToken below is true exactly when extraData has no string under
        // TOKEN_KEY.
        val userToken = extraData.getString(TOKEN_KEY)

        // Generate purchase request data
        val request = PurchaseRequest(
            application = "Purchase",
            mobileAppVersion = "Bundle",
            sessionId = PurchaseUtils.createSessionId(false),
            pspSessionId = ServiceLocator.paymentService().sessionId,
            acquiredFirstCardToken = userToken == null,
            userAgent = extraData.getString(USER_AGENT_KEY) ?: "Mozilla / 5.0...",
            token = userToken
        )

        // A single item carries the whole amount passed in, together with the request built above.
        return listOf(PaymentItem(
            "PayEx",
            totalAmountIncVatExclusiveVouchers,
            request,
        ))
    }

    /**
     * The zip flag chooses which provider name is sent.
     */
    override fun getPaymentTypeName(isZip: Boolean): String =
        if (isZip) "PayEx" else "PayExCheckoutV3"

    override fun createPaymentOption(): PaymentOption {
        // This is the new-card entry: it has no Payment and is always enabled, and
        // selectPaymentOption treats its null payment by clearing the user token.
        return PaymentOption(this, UnknownCardPaymentUi(), null, true)
    }

    override fun createPaymentMethod(payerId: String?): Settings2 {
        return Settings2(
            "PayEx",
            payerId,
            "CreditCard"
        )
    }

    override fun initPaymentDependencies() {
        CardProvider.withInstance {
            Logger.info("PayEx", "initPaymentTypeDependencies finished.")
        }
    }

    override fun createPurchaseInfo(
        cost: BigDecimal,
        vat: BigDecimal,
        isPeriod: Boolean,
    ): PurchaseItem {
        // Uses the ids stored by onResult and startPayment; they are null if neither has run or if
        // isPaymentEnabled has cleared them.
        return PurchaseItemData(pspOrderId, acquisitionId, cost, vat, isPeriod = isPeriod)
    }

    override fun getAmount(purchaseInfo: PurchaseInfo, isExemption: Boolean): BigDecimal {
        // With isExemption true the amount including VAT is returned, and otherwise the amount
        // excluding VAT.
        return purchaseInfo.purchaseData.priceCalculation.run { if (isExemption) amountIncVat else amountExVat }
    }

    override fun onPayerChanged(payerId: String?) {}

    override fun selectPaymentOption(paymentOption: PaymentOption) {
        CardProvider.withInstance { cardProvider ->
            val payment = paymentOption.payment as? PaymentCardViewModel
            // The new-card entry selects no card: the card token held is dropped, so the new card's
            // token is taken when it has paid.
            if (payment != null) {
                cardProvider.selectCard(payment.cardId)
            } else {
                clearUserToken()
            }
        }
    }

    /**
     * Only saved cards react to a toggle; toggling the new-card option changes nothing here. This
     * is reached from the PaymentOption.enabled setter.
     */
    override fun onPaymentOptionToggled(paymentOption: PaymentOption, enabled: Boolean) {
        CardProvider.withInstance { cardProvider ->
            val payment = paymentOption.payment as? PaymentCardViewModel
            if (payment != null) {
                cardProvider.updateCardSaved(payment, enabled)
            }
        }
    }

    override fun createInstance(): Settings2 {
        // Carries the paymentOrderId from the last successful onResult, so it is null before one.
        return Settings2("PayEx", paymentOrderId, "CreditCard")
    }

    /**
     * Clears the two ids before the base runs, so that createPurchaseInfo cannot pick up ids left
     * over from an earlier payment.
     */
    override fun isPaymentEnabled() {
        pspOrderId = null
        acquisitionId = null
        super.isPaymentEnabled()
    }

    override fun isAvailable(): Boolean = true

    override fun supportsCardPayment(): Boolean = true

    override fun isCardPaymentType(): Boolean = true

    /**
     * True only when a non-empty token is stored; both null and "" count as no token.
     */
    override fun hasCardToken(): Boolean = (PayExSettingsStore.instance.userToken.orEmpty().isNotEmpty())

    override fun onPaymentFailed(
        errorCode: Int,
        paymentTypes: List<PaymentConfig>,
        selectorId: UUID?,
        payerId: String?
    ) {
    }

    override fun release() {}

    override fun startPayment(
        purchaseData: PurchaseData,
        callback: Callback,
        fragment: BaseFragment,
        paymentOptions: BoBManifestResponse?,
        paymentOptionId: String?,
        swedbankAuthId: String?,
        paymentTypes: List<PaymentConfig>,
        priceCalculation: PriceCalculation
    ) {
        // The order the provider pays is the purchase's, and its card token is asked for by it.
        pspOrderId = paymentOptionId
        // isRegKortOnly is always false on this path, so the order model is never marked as an
        // organization order here.
        navigateToPayEx(purchaseData, callback, fragment, false, paymentOptions, paymentOptionId, swedbankAuthId)
    }

    fun navigateToPayEx(
        purchaseData: PurchaseData,
        callback: Callback,
        fragment: BaseFragment,
        isRegKortOnly: Boolean,
        paymentOptions: BoBManifestResponse?,
        paymentOptionId: String?,
        swedbankAuthId: String?
    ) {
        // These are stored on the base before the activity check, so they stay set even when
        // navigation is skipped.
        this.setCallback(callback)
        this.setPurchaseInfo(purchaseData.purchaseInfo)

        // A fragment with no activity skips navigation silently, and nothing is reported to the
        // callback from here.
        if (fragment.activity != null) {
            fragment.findNavController()
                .navigate(
                    ServiceLocator
                        .navigationActions()
                        .paymentDirections(
                            payExPaymentOrderModel = PayExPaymentOrderModel(
                                isOrganization = isRegKortOnly,
                                tickets = purchaseData.tickets,
                                vouchers = purchaseData.vouchers,
                                usingVoucher = (purchaseData.payment as? PayerInfo)?.usingVoucher,
                                paymentOptions = paymentOptions,
                                paymentOptionId = paymentOptionId,
                                swedbankAuthId = swedbankAuthId
                            ),
                            purchaseType = purchaseType ?: PurchaseType.TICKET
                        )
                )
        }
    }

    /**
     * Keys read from the result bundle in onResult and from the extraData bundle in
     * createPaymentItems.
     */
    companion object {
        const val PAYEX_NAME = "PayEx"
        const val PSP_ORDER_ID_KEY = "pspOrderId"
        const val ACQUISITION_ID_KEY = "acquisitionId"
        const val PAYMENT_ORDER_ID_KEY = "paymentOrderId"
        const val USER_AGENT_KEY = "userAgent"
        const val TOKEN_KEY = "token"
    }
}
