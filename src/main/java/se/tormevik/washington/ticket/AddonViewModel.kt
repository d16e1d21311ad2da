/*
 * Keeps the addons picked for a ticket as a map from addon to count, and combines the loaded
 * ticket, vouchers, purchasing flag and that map into a price summary through buildSummary. Until
 * loadTicket posts a successful result, the summary is PriceCalculation.EMPTY. setAddonCount and
 * clearAddons change the map and mirror it into the SavedStateHandle so the selection can be
 * restored. createPurchase snapshots the current summary and selection into an AddonPurchase.
 */
package se.tormevik.washington.ticket

import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.math.BigDecimal
import se.tormevik.utilities.LiveDataUtils
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.SummaryCalculator
import se.tormevik.washington.data.dataprovider.ticket.TicketData
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.payment.AddonPurchase
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.AddonItem
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.TicketProduct2
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.vouchers.PurchaseViewModel
import se.tormevik.washington.vouchers.Voucher

@StabilityInferred(parameters = 0)
class AddonViewModel(private val savedStateHandle: SavedStateHandle) :
        PurchaseViewModel(PurchaseType.ADDON) {

    private enum class AddonStateKey {
        ADDED_ADDONS,
    }

    private val ticketResult: MutableLiveData<ApiResult<TicketData>?> = MutableLiveData()
    /**
     * Restored from saved state on creation; a missing or null saved entry falls back to an empty
     * map.
     */
    private val addedAddons =
            MutableLiveData<Map<Addon, Int>>(
                    savedStateHandle[AddonStateKey.ADDED_ADDONS.name] ?: mutableMapOf()
            )
    /**
     * The sources reach buildSummary in this order, so the purchasing flag arrives there as
     * isFlowCompleted.
     */
    private val summary: LiveData<PriceCalculation> =
            LiveDataUtils.combine(
                    ticketResult,
                    vouchers(),
                    purchasing(),
                    addedAddons,
                    ::buildSummary
            )
    private val summaryState: LiveData<PriceCalculation> = summary
    private val summaryCalculator = SummaryCalculator()
    private val jobs: MutableMap<Int, Job> = mutableMapOf()
    /**
     * A single shared token, released from ServiceLocator.observers() on every cancelJob call.
     */
    private val observerToken = Any()

    /**
     * True only when some addon has a count above zero; entries set to 0 stay in the map but do
     * not count.
     */
    override fun canPurchase(): Boolean = hasAddedAddons()

    fun clearAddons() {
        purchasing().value = false
        addedAddons.value = mutableMapOf<Addon, Int>()
        cleanupScrollMemory(0)
        // Storing null means a recreated model reads the fallback empty map.
        savedStateHandle[AddonStateKey.ADDED_ADDONS.name] = null
        refreshSummary(isFlowCompleted = true)
    }

    suspend fun loadTicket(scope: CoroutineScope, model: TicketViewModel): ApiResult<TicketData> {
        val results: ApiResult<TicketData> =
                ServiceLocator.ticketRepository().fetchTicket(scope, model)
        // postValue allows calls off the main thread, so the summary sees this result only once
        // the value is delivered, possibly after return.
        ticketResult.postValue(results)
        return results
    }

    fun getAddedAddons(): Map<Addon, Int> {
        return addedAddons.value.orEmpty()
    }

    fun hasAddedAddons(): Boolean = getAddedAddons().values.any { it > 0 }

    fun getSummary(): LiveData<PriceCalculation> = summaryState

    fun createPurchase(ticket: TicketViewModel): AddonPurchase {
        // getPriceCalculation is read twice and yields EMPTY if no summary exists yet; purchased
        // is true only when the purchasing value is exactly true, and the addon map is copied into
        // a LinkedHashMap so later setAddonCount calls leave this purchase unchanged.
        return AddonPurchase(
                productId = ticket.id,
                priceCalculation = getPriceCalculation(),
                purchased = purchasing().value == true,
                summary =
                        TicketProduct2(
                                dataProvider = getPriceCalculation(),
                                ticketType = ticketResult.value?.data?.title.orEmpty(),
                                ticketProducts = NumberUtils.orEmpty(ticketResult.value?.data?.ticketProducts),
                                addedAddons = LinkedHashMap(getAddedAddons())
                        ),
                appliedVouchers =
                        ticketResult.value
                                ?.data
                                ?.addonTypeGroups
                                ?.firstOrNull { !it.title.isNullOrEmpty() }
                                ?.addonNames
                                .orEmpty(),
                ticket = ticket
        )
    }

    fun countByOffer(ticket: TicketViewModel): Map<AddonType, Int> {
        // Sums counts per addon type over validAddons; for example, two valid addons of one type
        // with counts 1 and 2 give that type 3, and types with no valid addons are absent.
        val countByType = mutableMapOf<AddonType, Int>()
        validAddons(ticket)
            .groupBy { it.type }
            .forEach { (type, addons) ->
                countByType[type] = addons.sumOf { it.count }
            }
        return countByType
    }

    override fun cancelJob(@IdRes viewId: Int) {
        super.cancelJob(viewId)
        jobs.remove(viewId)?.cancel()
        ServiceLocator.observers().release(observerToken)
    }

    override fun onCleared() {
        jobs.forEach { (viewId, _) -> cancelJob(viewId) }
        super.onCleared()
    }

    fun getAddedAddonsByName(): Map<String, Int> {
        // Addons sharing a title collapse to one key that keeps the count of the last one
        // iterated.
        return getAddedAddons().mapKeys { (key, _) -> key.title() }
    }

    private fun buildSummary(
        ticketResult: ApiResult<TicketData>?,
        addonsReady: ApiResult<List<Voucher>>?,
        isFlowCompleted: Boolean?,
        addedAddons: Map<Addon, Int>?
    ): PriceCalculation? {
        // A missing, failed or data-less ticket result yields EMPTY rather than null.
        if (ticketResult == null || !ticketResult.isSuccess()) {
            return PriceCalculation.EMPTY
        }
        val ticket = ticketResult.data ?: return PriceCalculation.EMPTY
        // The price comes from the ticket type, its products and the chosen addons, with null,
        // BigDecimal.ONE and newAddon = false as fixed arguments.
        val priceCalculation: PriceCalculation =
                summaryCalculator.calculate(
                        ticket.ticketType,
                        ticket.ticketProducts,
                        addedAddons,
                        null,
                        BigDecimal.ONE,
                        newAddon = false,
                )
        // Vouchers are attached only when the purchasing flag is true and the voucher result
        // succeeded; a success with null data attaches a list built from an empty input.
        if (isFlowCompleted == true && addonsReady != null && addonsReady.isSuccess()) {
            priceCalculation.setVouchers(
                    buildVoucherList(
                            priceCalculation.totalPrice(),
                            addonsReady.data ?: emptyList()
                    )
            )
        }
        return priceCalculation
    }

    // With an activation time set, only addons whose end date is still ahead are kept.
    fun validAddons(ticket: TicketViewModel): List<AddonItem> {
        val currentTime = TimeProvider.current().now()
        // Unactivated tickets keep every addon; activated ones also drop addons whose end date is
        // null or not after now.
        return ticket.addons.orEmpty().filter { addon ->
            !ticket.isActivated || addon.endDate?.after(currentTime) == true
        }
    }

    fun setAddonCount(addon: Addon?, count: Int) {
        if (addon == null) {
            return
        }
        // A fresh copy is assigned so the LiveData receives a new map instance; a count of 0 is
        // stored, not removed.
        val currentAddons = getAddedAddons().toMutableMap()
        currentAddons[addon] = count
        addedAddons.value = currentAddons
        savedStateHandle[AddonStateKey.ADDED_ADDONS.name] = currentAddons
    }

    override fun getPriceCalculation(): PriceCalculation {
        return summary.value ?: PriceCalculation.EMPTY
    }
}
