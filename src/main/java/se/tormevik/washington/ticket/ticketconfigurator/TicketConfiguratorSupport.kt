package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import android.widget.ImageView
import app.databinding.PurchaseSummarySubSumBinding
import app.databinding.TicketConfiguratorBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import se.tormevik.utilities.net.ResultStatus
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.purchase.TicketProposal
import se.tormevik.washington.data.model.purchase.TicketProposalResponse
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.numberregistration.NumberRegistrationViewModel
import se.tormevik.washington.view.model.ErrorBody
import java.math.BigDecimal

// The names the configurator screen reaches its results, models and views by.

/** [ApiResult.handleData] under the configurator's name. */
internal fun <T> ApiResult<T>.handle(
    onError: (ErrorBody, ResultStatus) -> Unit = { _, _ -> },
    onSuccess: (T) -> Unit = {}
) = handleData(onError, onSuccess)

internal fun ApiResult<*>.getError(): ErrorBody = errorViewModel

internal fun <T> ApiResult<T>.getData(): T? = data

/** Whether the error carries a text of its own to show (a silent error has none). */
internal fun ApiResult<*>.hasErrorBody(): Boolean = isError() && !errorViewModel.isSilent() && errorViewModel.message != null

/** Network failures may pass on a new try; other errors will not. */
internal fun ApiResult<*>.isRetryable(): Boolean =
    this is ApiResult.NetworkErrorResult<*> || this is ApiResult.NoNetworkErrorResult<*>

internal fun ErrorBody.getTitle(): String? = title

internal fun ErrorBody.getMessage(): String? = detail

internal fun TicketType.getId(): String = id
internal fun TicketType.getName(): String = name
internal fun TicketType.getDescription(): String = description

internal fun BigDecimal.intValue(): Int = toInt()

/** Every ticket proposal of every group. */
internal fun TicketProposalResponse.getProposals(): List<TicketProposal> =
    proposalGroups.orEmpty().flatMap { it.ticketProposals }

/** The label of the extra (additional zone) sum. */
internal fun PriceCalculation.getExtraSumLabel(): String =
    ServiceLocator.getAppContext().getString(R.string.ticket_configurator_additional_sum)

internal fun NumberRegistrationViewModel.getRegistrationResult() = registrationResult

// The configurator's arguments under the names the screen reads them by.
internal val TicketConfiguratorFragmentArgs.purchasedTicket get() = historyData
internal val TicketConfiguratorFragmentArgs.purchasedBundle get() = historyBundleData
internal val TicketConfiguratorFragmentArgs.ticketPrepareData get() = prepareData
internal val TicketConfiguratorFragmentArgs.ticketTypeId: String? get() = campaignId
internal val TicketConfiguratorFragmentArgs.countyUri: String? get() = uri
internal val TicketConfiguratorFragmentArgs.originId: Int get() = parent

// The configurator layout's views under the names the screen reaches them by.
internal val TicketConfiguratorBinding.toolbarContainer get() = nimToolbar
internal val TicketConfiguratorBinding.priceProgressBar get() = loadingPricesProgressBar
internal val TicketConfiguratorBinding.ticketTypeItem get() = selectedTicketTypeButton
internal val TicketConfiguratorBinding.totalSum get() = totalSumContainer
internal val TicketConfiguratorBinding.ticketSumContainer get() = ticketPriceContainer
internal val TicketConfiguratorBinding.additionalSumContainer get() = groupDiscountContainer
internal val PurchaseSummarySubSumBinding.label get() = title
internal val PurchaseSummarySubSumBinding.amount get() = sum

/** The campaign look of the chosen ticket type: the icon on its campaign background. */
internal class CampaignHeader(val backgroundView: View, val imageView: ImageView)

internal val TicketConfiguratorBinding.header
    get() = CampaignHeader(selectedTicketTypeButton.campaignIconContainer, selectedTicketTypeButton.campaignIcon)

/** Loads the campaign icon of [ticketType] and shows it in its campaign colours. */
internal suspend fun loadCampaignIcon(ticketType: TicketType, binding: TicketConfiguratorBinding) {
    val bitmap = ticketType.loadCampaignBitmap() ?: return
    withContext(Dispatchers.Main) {
        binding.applyCampaignColors(ticketType, bitmap)
    }
}

/** The latest price of the configurator's choice, for the parts of the screen that follow it as a flow. */
class PriceProvider {
    private val priceFlow = MutableStateFlow<ApiResult<PriceCalculation>>(ApiResult.initial())

    fun getPriceFlow(): StateFlow<ApiResult<PriceCalculation>> = priceFlow

    fun publish(result: ApiResult<PriceCalculation>) {
        priceFlow.value = result
    }
}

// A county's purchase selection as the configurator's prepared purchase: the price model is the
// payment type, the price the order, and the payment address the payment.
internal fun se.tormevik.washington.data.model.purchase.PurchaseSelection.getPaymentId(): String? = paymentUrl
internal fun se.tormevik.washington.data.model.purchase.PurchaseSelection.getPaymentTypeId(): String? = priceModelId
internal fun se.tormevik.washington.data.model.purchase.PurchaseSelection.getOrderId(): String? = priceId
