/*
 * Offers Swish as a direct payment option in the ticket and addon purchase flow. It is available
 * only when the Swish app is installed and a phone number is registered, and its enabled flag
 * lives in SwishPreferences. startPayment with a manifest response asks the ticket repository for
 * a purchase in a coroutine and opens Swish with the returned URL. Without a response, it can
 * resume a dismissed attempt using the token kept by onTokenReceived. onActivityResult sets the
 * final status, and reset or cancellation queue SwishWorker when a session exists and the status
 * is Dismissed.
 */
package se.tormevik.washington.swish.configuration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import se.tormevik.washington.R
import swishpayment.SwishPurchase
import swishpayment.SwishPurchaseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.UUID
import se.tormevik.utilities.CollectionUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.configuration.PaymentConfig
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.configuration.PaymentOptionUi
import se.tormevik.washington.configuration.PurchaseData
import se.tormevik.washington.configuration.toPurchaseItems
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.SwishPreferences
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.data.model.vouchers.VoucherToUse
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.RegistrationState
import se.tormevik.washington.swish.ticket.SwishTickets
import se.tormevik.washington.swish.ticket.SwishWorker
import se.tormevik.washington.ticket.ButtonLabels
import se.tormevik.washington.ticket.payment.PaymentStatus
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.PaymentLine
import se.tormevik.washington.view.model.Settings2
import se.tormevik.washington.view.model.TicketList

class SwishPaymentType : PaymentConfig(SWISH_NAME, true, true, PaymentConfig.PaymentCardKind.Direct) {

	companion object {
		internal const val SWISH_NAME = "Swish"
		private val LOG_TAG = SwishPaymentType::class.java.simpleName
	}

	/**
	 * The same key is returned for ticket and addon purchases, because isAddon is ignored.
	 */
	override fun getKey(isAddon: Boolean): String {
		return "swish"
	}

	/**
	 * No option is exposed here; the selectable option comes from getPaymentOptions.
	 */
	override val paymentOption: PaymentOption?
		get() = null

	/**
	 * Set by onTokenReceived and read by continuePurchase. startPayment resumes only when it is
	 * non-empty and status is Dismissed.
	 */
	private var pendingSwishToken: String? = null

	override fun onDetach() {
	}

	/**
	 * isSupported checks only the app, so promptSwishInstall still opens the store listing when
	 * the app is installed but no number is registered.
	 */
	override fun isAvailable(): Boolean {
		return isSwishInstalled() && RegistrationState.isPhoneNumberRegistered()
	}

	override fun isSupported(): Boolean {
		return isSwishInstalled()
	}

	override fun hasPaymentData(): Boolean {
		return paymentInfo != null
	}

	/**
	 * paymentTypes and sessionId are stored first so that sendPurchaseResult and
	 * enqueueSwishWorker use this result's values. RESULT_OK with response text sets Idle.
	 * RESULT_OK without text sets Processing and sends the result, passing addonId only for ADDON
	 * purchases. Any other result code counts as a cancellation.
	 */
	override fun onActivityResult(resultCode: Int, paymentTypes: List<PaymentConfig>, sessionId: UUID?, paymentResponse: String?) {
		this.paymentTypes = paymentTypes
		this.sessionId = sessionId
		when {
			resultCode == Activity.RESULT_OK && paymentResponse != null -> status = PaymentStatus.Idle
			resultCode == Activity.RESULT_OK -> {
				Logger.info(LOG_TAG, "Swish payment successful")
				status = PaymentStatus.Processing
				SwishTickets.sendPurchaseResult((if (purchaseType == PurchaseType.ADDON) addonId else null), ticketId, isAutoRenewal, hasAddonFlag, paymentTypes)
			}
			else -> {
				Logger.info(LOG_TAG, "Swish payment canceled")
				callback?.showErrorDialog(R.string.ticket_configurator_swish_aborted_header, R.string.ticket_configurator_swish_aborted_description)
				// This must run before status becomes Completed. enqueueSwishWorker only queues
				// while status is still Dismissed.
				enqueueSwishWorker()
				status = PaymentStatus.Completed
			}
		}
	}

	override fun onBundleReceived(resultCode: Int, bundle: Bundle) {
	}

	override fun onResult(result: TicketList) {
		// With payment info present, the base class handles the list. Otherwise the list is read
		// for a Swish token in its extras.
		if (paymentInfo != null) {
			super.onResult(result)
		} else {
			onTokenReceived(result.getTokenFromExtras())
		}
	}

	override fun onTokenReceived(token: String?) {
		// Tokens that arrive in any other status are dropped, so a late token cannot reopen Swish.
		if (status is PaymentStatus.PurchaseInitiated) {
			pendingSwishToken = token
			continuePurchase()
		}
	}

	override fun onPaymentInitiated(context: Context, retry: Boolean) {
		when {
			// A first attempt marks the status unknown, recording whether payment info exists,
			// before asking SwishTickets to purchase.
			retry -> super.onPaymentInitiated(context, true)
			else -> {
				status = PaymentStatus.UnknownPurchaseStatus(hasPaymentData())
				startTicketPurchase()
			}
		}
	}

	override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
	}

	override fun onPaymentOptionChanged(paymentOption: PaymentOption, enabled: Boolean) {
		setSwishEnabled(enabled)
	}

	/**
	 * The worker is queued before super.reset() so it still sees this attempt's status and
	 * sessionId. Clearing pendingSwishToken stops a later startPayment from resuming this attempt.
	 */
	override fun reset() {
		enqueueSwishWorker()
		pendingSwishToken = null
		super.reset()
	}

	override fun buildPaymentLines(totalAmountIncVatExclusiveVouchers: BigDecimal, vouchers: List<VoucherToUse>, extraData: Bundle): List<PaymentLine> {
		// The full amount goes on one Swish line; the vouchers and extra data are not itemised.
		return listOf(PaymentLine(SWISH_NAME, totalAmountIncVatExclusiveVouchers, Any()))
	}

	override fun createPaymentInfo(): Settings2 {
		return Settings2(SWISH_NAME)
	}

	override fun startPayment(purchaseData: PurchaseData, callback: Callback, fragment: BaseFragment, response: BoBManifestResponse?, reference: String?, token: String?, paymentTypes: List<PaymentConfig>, priceCalculation: PriceCalculation) {
		// Items and the callback are set before branching, so every path below can use them.
		items = purchaseData.items
		attachCallback(callback)
		when {
			response != null -> {
				callback.onStatusChanged(PaymentStatus.PurchaseInitiated(false))
				// A null reference or token is sent as an empty string.
				launchPaymentRequest(response, reference.orEmpty(), token.orEmpty(), paymentTypes, priceCalculation)
			}
			// This resumes an attempt that continuePurchase left Dismissed with its token still
			// held.
			status == PaymentStatus.Dismissed && !CollectionUtils.isNullOrEmpty(pendingSwishToken) -> continuePurchase()
			else -> status = PaymentStatus.Idle
		}
	}

	override fun getExtraData(): String? {
		return null
	}

	override fun createPurchaseCost(cost: BigDecimal, vat: BigDecimal, includeVat: Boolean): PurchaseItem {
		return SwishPurchaseItem(cost)
	}

	override fun getPaymentOptions(): List<PaymentOption> {
			// Refresh the Swish installed state, since it may change while the app is running
			ensureSwishInstalled()
			// The enabled flag is read after ensureSwishInstalled, so a removed app shows as
			// disabled.
			return listOf(PaymentOption(this, SwishPaymentUi(), null, SwishPreferences.instance.isSwishPaymentEnabled()))
		}

	override fun getButtonLabels(isAddon: Boolean): ButtonLabels {
		return ButtonLabels(
			buyButtonLabelId = when (isAddon) {
				true -> R.string.ticket_buy_addon
				else -> R.string.ticket_configurator_buy_button
			},
			buyAndActivateButtonLabelId = when (isAddon) {
				true -> R.string.ticket_buy_addon
				else -> R.string.ticket_configurator_buy_and_activate_button
			},
			progressTextId = when {
				// With payment info there is no progress text, shown as 0. Tickets and addons
				// share the same string.
				hasPaymentData() -> 0
				isAddon -> R.string.ticket_configurator_buying_ticket_with_swish
				else -> R.string.ticket_configurator_buying_ticket_with_swish
			})
	}

	private fun enqueueSwishWorker() {
		// For example, with sessionId set and status Dismissed, the worker is queued for ticketId.
		// If either condition fails, nothing is queued.
		if (sessionId != null && status == PaymentStatus.Dismissed) {
			SwishWorker.enqueue(ticketId)
		}
	}

	private fun launchPaymentRequest(response: BoBManifestResponse, reference: String, token: String, paymentTypes: List<PaymentConfig>, priceCalculation: PriceCalculation) {
		// Launched in the app scope rather than the fragment's, so the request keeps running after
		// the screen goes away.
		ServiceLocator.getAppScope().launch(Dispatchers.Default) {
			ServiceLocator.getTicketRepository().startPurchase(this, response, paymentTypes.toPurchaseItems(priceCalculation), TicketHolder(ServiceLocator.appInfo.guid.orEmpty(), ServiceLocator.getPreferences().getAccount()?.username.orEmpty()), reference, token)
				.handleData({ error, _ ->
					callback?.onStatusChanged(PaymentStatus.Error(error))
				}) { purchases ->
					purchases.getItem(SWISH_NAME, SwishPurchase::class.java)?.getUrl()?.let { url ->
						SwishTickets.buildIntent(tokenId = url, ticketId = purchases.purchaseId, isAutoRenewal = isAutoRenewal, hasAddon = hasAddonFlag, paymentTypes = paymentTypes)?.also { intent ->
							callback?.onPurchaseId(purchases.purchaseId)
							// The purchase id reaches the callback before Swish opens.
							callback?.launchIntent(intent)
						}
					}
				}
		}
	}

	private fun isSwishInstalled(): Boolean {
		return CollectionUtils.isPackageInstalled(ServiceLocator.context.packageManager, SwishTickets.getSwishPackageName())
	}

	override fun promptSwishInstall() {
		if (!isAvailable()) {
			CollectionUtils.openStoreListing(ServiceLocator.context, SwishTickets.getSwishPackageName())
		}
	}

	private fun setSwishEnabled(enabled: Boolean) {
		SwishPreferences.instance.setSwishPaymentEnabled(enabled)
	}

	private fun ensureSwishInstalled() {
		// This only ever disables the option. Reinstalling Swish does not turn it back on.
		if (!isSwishInstalled()) {
			// if uninstalled, update the payment option state accordingly
			setSwishEnabled(false)
		}
	}

	private fun continuePurchase() {
		// Without a callback nothing happens, and status stays unchanged. Setting Dismissed at the
		// end, whatever the purchase type, is what startPayment and enqueueSwishWorker check
		// later.
		callback?.also { activeCallback ->
			when (purchaseType) {
				PurchaseType.TICKET -> {
					// For a ticket, both the launch and the report need the token and ticketId.
					pendingSwishToken?.also { token ->
						ticketId?.also { ticketId ->
							SwishTickets.buildIntent(tokenId = token, ticketId = ticketId, isAutoRenewal = isAutoRenewal, hasAddon = hasAddonFlag, paymentTypes = paymentTypes ?: emptyList())?.also { intent ->
								callback?.launchIntent(intent)
								// The ticket purchase is reported only after the intent was built
								// and launched.
								SwishTickets.sendTicketPurchase(purchaseId = null, ticketId = ticketId, token = token, isAutoRenewal = isAutoRenewal, hasAddon = hasAddonFlag, paymentTypes = paymentTypes ?: emptyList())
							}
						}
					}
				}
				PurchaseType.ADDON -> {
					pendingSwishToken?.also { token ->
						ticketId?.also { ticketId ->
							SwishTickets.buildIntent(tokenId = token, ticketId = ticketId, addonId = addonId, paymentTypes = paymentTypes ?: emptyList())?.also { intent ->
								activeCallback.launchIntent(intent)
							}
						}
					}
					// Unlike the ticket branch, this runs even when the token or ticketId is null.
					SwishTickets.sendAddonPurchase(purchaseId = addonId, ticketId = ticketId, token = pendingSwishToken, paymentTypes = paymentTypes ?: emptyList())
				}
				else -> {}
			}
			status = PaymentStatus.Dismissed
		}
	}

	private fun startTicketPurchase() {
		// Purchase types other than TICKET and ADDON start nothing. A null paymentTypes is passed
		// as an empty list.
		when (purchaseType) {
			PurchaseType.TICKET -> SwishTickets.purchaseTicket(purchaseId = null, ticketId = ticketId, isAutoRenewal = isAutoRenewal, hasAddon = hasAddonFlag, paymentTypes = paymentTypes ?: emptyList())
			PurchaseType.ADDON -> SwishTickets.purchaseAddon(purchaseId = addonId, ticketId = ticketId, paymentTypes = paymentTypes ?: emptyList())
			else -> {}
		}
	}
}
