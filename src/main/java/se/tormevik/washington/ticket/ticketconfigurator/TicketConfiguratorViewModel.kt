package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import se.tormevik.washington.configuration.PurchaseData
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.TicketOffers
import se.tormevik.washington.data.dataprovider.vouchers.validUntil
import se.tormevik.utilities.net.ErrorData
import se.tormevik.washington.data.model.AddonsResponse
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.TicketProposalResponse
import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.net.ResponseHandler
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.payment.TicketPurchaseInfo
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.utils.TransportModes
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TravelerType
import se.tormevik.washington.view.model.TravelerTypeViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import se.tormevik.washington.data.dataprovider.vouchers.VoucherData
import se.tormevik.washington.vouchers.Voucher
import se.tormevik.washington.vouchers.VoucherItemImpl
import se.tormevik.washington.vouchers.VoucherStatus
import se.tormevik.washington.vouchers.VoucherPurchaseBehavior
import se.tormevik.washington.vouchers.VoucherSelection
import se.tormevik.washington.vouchers.scheduleVoucherExpiryNotice
import java.math.BigDecimal
import kotlin.coroutines.resume

/**
 * The ticket configurator's state: the offers of the chosen area (v2/TicketProposal), the chosen
 * ticket type, travellers, add-ons and number of tickets, the vouchers, and the price they make.
 * Scoped to the configurator's back stack entry, so its sheets and the voucher screen share it.
 */
class TicketConfiguratorViewModel : ViewModel(), VoucherPurchaseBehavior {

    private var ticketOffers: TicketOffers? = null
    private var county: County? = null
    private var journeyData: TicketConfiguratorJourneyData? = null
    private var pickedTravelPoints: List<TravelPointViewModel> = emptyList()
    private var prepareData: TicketPrepareData? = null
    private var initialTicketTypeId: String? = null
    private var pendingTicket: PurchasedTicketModel? = null
    private var pendingBundle: PurchasedBundleModel? = null
    private var campaignCode: String? = null
    private var transportMode = TransportModes.Mode.NONE
    private var scrollPosition = 0
    private var voucherRefreshNeeded = true
    private var vouchers: List<Voucher> = emptyList()
    private var useVouchers = false
    private var voucherSelection: VoucherSelection? = null
    private var purchaseEnabled = true
    /** The add-ons the backend offers to each offered ticket type (by its product id). */
    @Volatile private var offeredAddons: Map<String, List<Addon>> = emptyMap()
    /** The VAT and group discount of each offered add-on (by its id), as the backend prices it. */
    @Volatile private var addonTerms: Map<String, AddonsResponse.Entry> = emptyMap()

    private val selectedTicketType = MutableLiveData<TicketType?>(null)
    private val ticketTypes = MutableLiveData<ApiResult<List<TicketType>>>(ApiResult.loading())
    private val ticketProposal = MutableLiveData<ApiResult<TicketProposalResponse>>()
    private val priceCalculation = MutableLiveData<ApiResult<PriceCalculation>>(ApiResult.initial())
    private val numberOfTickets = MutableLiveData(BigDecimal.ONE)
    private val errorEvent = MutableLiveData<ErrorReason>()
    private val buyEnabled = MutableLiveData(false)
    private val voucherFocusRequested = MutableLiveData(false)

    /** The count of each traveller type of the chosen ticket type. */
    val travelerCounts = MutableLiveData<Map<TravelerType, Int>>(emptyMap())

    /** The add-ons of the chosen ticket type with their counts. */
    val selectedAddons = MutableLiveData<Map<Addon, Int>>(emptyMap())

    /** The text the ticket info screen shows. */
    val ticketInfo = MutableLiveData<TicketInfo?>(null)

    /** The info screen's content: the chosen ticket type's name. */
    data class TicketInfo(val title: String)

    val travelerTypes: List<TravelerType>
        get() = travelerCounts.value?.keys?.toList() ?: emptyList()

    /** How the chosen ticket type is sold: its number of tickets per purchase. */
    val ticketSettings: Int
        get() = selectedTicketType.value?.getTicketsPerPurchase() ?: 1

    /** Min and max count per traveller type. */
    val travelerLimits: Map<TravelerType, IntRange>
        get() = travelerTypes.associateWith { it.minCount..it.maxCount }

    val selectedTicket: TicketOffers.OfferedTicketType?
        get() = selectedTicketType.value as? TicketOffers.OfferedTicketType

    fun activeSelection(): TicketType? = selectedTicketType.value

    // ---- offers ----

    /** Asks the backend for the tickets of the chosen county, city zone or journey. */
    suspend fun fetchTicketOffers(scope: CoroutineScope): ApiResult<TicketOffers> {
        ticketTypes.postValue(ApiResult.loading())
        val request = JsonObject()
        (journeyData?.travelPoints ?: pickedTravelPoints.takeIf { it.isNotEmpty() })?.let { points ->
            val coordinates = JsonArray()
            points.forEach { point ->
                coordinates.add(JsonObject().apply {
                    addProperty("lat", point.lat)
                    addProperty("lon", point.lon)
                })
            }
            request.add("coordinates", coordinates)
        }
        // A city chosen among the offers (TicketOffersFragment) hands its zone as the prepared payment id.
        (county?.getZoneId() ?: prepareData?.paymentId)?.let { request.addProperty("cityZone", it) }
        val result = suspendCancellableCoroutine<ApiResult<TicketProposalResponse>> { continuation ->
            ServiceLocator.purchaseApi().postTicketProposals(request.toString(), object : NetworkResultHandler<TicketProposalResponse>() {
                override fun onSuccess(result: TicketProposalResponse) = continuation.resume(ApiResult.success(result))
                override fun onCompleted() {}
                override fun onError(errorDataModel: ErrorDataModel) =
                    continuation.resume(ApiResult.error(ErrorBody(null, errorDataModel.firstMessageDetails ?: errorDataModel.firstMessage, errorDataModel.code)))
                override fun onErrorData(errorData: ErrorData) =
                    continuation.resume(ApiResult.error(ErrorBody(null, errorData.messageDetails ?: errorData.message, errorData.code)))
                override fun onNetworkError(error: NetworkError<ErrorDataModel>) =
                    continuation.resume(ApiResult.networkError(error.cause))
            }, this)
        }
        ticketProposal.postValue(result)
        val offers = result.map { response ->
            val types = response.proposalGroups.orEmpty().flatMap { it.ticketProposals }.mapNotNull { proposal ->
                val productId = proposal.priceDetails?.productId?.value ?: return@mapNotNull null
                TicketOffers.OfferedTicketType(
                    productId,
                    proposal.name ?: productId,
                    proposal.travelAreaIds.orEmpty().joinToString(", "),
                    proposal.priceDetails.priceModelId?.value,
                    proposal.travelAreaIds.orEmpty(),
                    proposal.prices.orEmpty().map { TicketOffers.CategoryPrice(it.travellerCategory, it.name, it.price, it.vat ?: BigDecimal.ZERO) }
                )
            }.distinctBy { it.id }
            TicketOffers(types, emptyMap())
        }
        if (!offers.isSuccess()) ticketTypes.postValue(offers.map { emptyList() })
        offers.data?.let { fetched -> offeredAddons = fetched.ticketTypes.associate { it.id to fetchAddons(scope, it.id) } }
        return offers
    }

    /**
     * The add-ons that can be bought with a ticket of the product (v1/Ticket/{id}/Addons); none
     * when the backend has none or does not answer. Each can be bought once per traveller.
     */
    private suspend fun fetchAddons(scope: CoroutineScope, productId: String): List<Addon> {
        // Runs to its end, as the repositories' calls do (BaseRepository).
        val result = withContext(NonCancellable) {
            ServiceLocator.registrationDispatcher().registerAndDispatch(scope) {
                ResponseHandler().handle(scope) { ServiceLocator.resourceApi().get().addTicketAddons(productId, null, null, null, null) }
            }
        }
        return result.data?.addons.orEmpty().filter { it.id != null }.map { entry ->
            addonTerms = addonTerms + (entry.id!! to entry)
            val type = if (entry.kind.equals("CityZone", ignoreCase = true)) AddonType.ADDON_TYPE_CITY_ZONE else AddonType.ADDON_TYPE_OTHER
            Addon(entry.id, entry.name, null, type, entry.price, false, false, entry.groupDiscount != null, true, MAX_TRAVELERS)
        }
    }

    fun setTicketOffers(offers: TicketOffers) {
        ticketOffers = offers
    }

    fun getTicketOffers(): TicketOffers? = ticketOffers

    fun hasTicketOffers(): Boolean = ticketOffers != null

    fun updateOffers(offers: TicketOffers) = setTicketOffers(offers)

    fun refreshTicketTypes(offers: TicketOffers) {
        ticketOffers = offers
        ticketTypes.postValue(ApiResult.success(offers.ticketTypes))
    }

    fun getTicketTypes(): LiveData<ApiResult<List<TicketType>>> = ticketTypes

    fun getAvailableTicketTypes(): List<TicketType> = ticketOffers?.ticketTypes ?: emptyList()

    fun getTicketProposal(): LiveData<ApiResult<TicketProposalResponse>> = ticketProposal

    fun applyProposal(proposal: TicketProposalResponse, offers: TicketOffers) = refreshTicketTypes(offers)

    // ---- ticket type ----

    fun selectTicketType(ticketType: TicketType?) {
        selectedTicketType.value = ticketType
        ticketInfo.value = ticketType?.let { TicketInfo(it.name) }
        if (ticketType == null) {
            priceCalculation.value = ApiResult.initial()
            updateBuyEnabled()
        }
    }

    fun getSelectedTicketType(): LiveData<TicketType?> = selectedTicketType

    fun hasSelectedTicketType(): Boolean = selectedTicketType.value != null

    fun getSelectedTicketTypeId(): String? = selectedTicketType.value?.id ?: initialTicketTypeId

    fun setInitialTicketTypeId(id: String) {
        initialTicketTypeId = id
    }

    /** Sets up the travellers of the chosen type (keeping earlier counts) and prices them. */
    fun applyTicketType(ticketType: TicketType) {
        val offered = ticketType as? TicketOffers.OfferedTicketType
        val previous = travelerCounts.value.orEmpty().mapKeys { it.key.id }
        val purchased = pendingTicket?.travellerProducts?.associate { it.travelerTypeId() to it.quantity() }
            ?: pendingBundle?.details?.travelers?.associate { it.travelerTypeId to it.count }
        val counts = LinkedHashMap<TravelerType, Int>()
        offered?.prices?.forEachIndexed { index, price ->
            val type = TravelerType(price.travellerCategory, price.name ?: price.travellerCategory, null, null, null, 0, MAX_TRAVELERS, index)
            counts[type] = purchased?.get(type.id) ?: previous[type.id] ?: 0
        }
        pendingTicket = null
        pendingBundle = null
        val addonCounts = selectedAddons.value.orEmpty().mapKeys { it.key.id }
        selectedAddons.value = offeredAddons[ticketType.id].orEmpty().associateWith { addonCounts[it.id] ?: 0 }
        travelerCounts.value = counts
        calculatePrice()
    }

    // ---- travellers, add-ons, number of tickets ----

    fun getSelectedTravelers(): LiveData<Map<TravelerType, Int>> = travelerCounts

    fun setTravelerCount(travelerType: TravelerTypeViewModel, count: Int) {
        val counts = LinkedHashMap(travelerCounts.value.orEmpty())
        counts[travelerType] = count
        travelerCounts.value = counts
        calculatePrice()
    }

    fun getSelectedAddons(): LiveData<Map<Addon, Int>> = selectedAddons

    fun hasAddons(): Boolean = selectedAddons.value.orEmpty().isNotEmpty()

    /** The add-on sheet's choice: the add-on's new count, priced at once. */
    fun setAddonCount(addon: Addon, count: Int) {
        val counts = LinkedHashMap(selectedAddons.value.orEmpty())
        counts[addon] = count
        selectedAddons.value = counts
        calculatePrice()
    }

    /** How many tickets one purchase may hold at most (the number-of-tickets choice). */
    fun getTicketCountOptions(): List<BigDecimal> = (1..MAX_TICKETS).map { BigDecimal(it) }

    /** The add-on choice opens on the current add-ons; the configurator holds no other add-on state to prepare. */
    fun onShowAddons() {}

    fun getNumberOfTickets(): LiveData<BigDecimal> = numberOfTickets

    fun setNumberOfTickets(count: BigDecimal) {
        if (numberOfTickets.value?.compareTo(count) == 0) return
        numberOfTickets.value = count
        calculatePrice()
    }

    fun canChooseNumberOfTickets(): Boolean = selectedTicketType.value?.getTicketsPerPurchase() == 1

    // ---- price ----

    fun getPriceCalculation(): LiveData<ApiResult<PriceCalculation>> = priceCalculation

    fun isPriceAvailable(): Boolean = priceCalculation.value?.isSuccess() == true

    fun retry() = calculatePrice()

    /**
     * Prices the choice: each traveller's ticket price times the count, for every ticket bought, and
     * the chosen add-ons, less their group discounts, with the VAT of each as the offers give it; the
     * vouchers (when used) pay from the total.
     */
    private fun calculatePrice() {
        val offered = selectedTicket ?: return
        val tickets = numberOfTickets.value ?: BigDecimal.ONE
        val travelerPrices = LinkedHashMap<TravelerType, BigDecimal>()
        var ticketSum = BigDecimal.ZERO
        var ticketVat = BigDecimal.ZERO
        travelerCounts.value.orEmpty().forEach { (type, count) ->
            val offeredPrice = offered.prices.firstOrNull { it.travellerCategory == type.id }
            val price = offeredPrice?.price ?: BigDecimal.ZERO
            travelerPrices[type] = price
            ticketSum = ticketSum.add(price.multiply(BigDecimal(count)))
            ticketVat = ticketVat.add((offeredPrice?.vat ?: BigDecimal.ZERO).multiply(BigDecimal(count)))
        }
        ticketSum = ticketSum.multiply(tickets)
        val travelerTotal = travelerCounts.value.orEmpty().values.sum()
        val chosenAddons = selectedAddons.value.orEmpty().mapValues { minOf(it.value, travelerTotal) }.filter { it.value > 0 }
        val addonPrices = chosenAddons.mapValues { (addon, count) -> addon.price.multiply(BigDecimal(count)) }
        val addonSum = addonPrices.values.fold(BigDecimal.ZERO, BigDecimal::add).multiply(tickets)
        val addonVat = chosenAddons.entries.fold(BigDecimal.ZERO) { sum, (addon, count) ->
            sum.add((addonTerms[addon.id]?.vat ?: BigDecimal.ZERO).multiply(BigDecimal(count)))
        }.multiply(tickets)
        // An add-on with a group discount, bought its minCount or more times in the purchase, costs its discount less each.
        val discounts = chosenAddons.mapNotNull { (addon, count) ->
            val bought = BigDecimal(count).multiply(tickets)
            addonTerms[addon.id]?.groupDiscount?.takeIf { bought >= BigDecimal(it.minCount) }?.let { it to bought }
        }
        val addonDiscountSum = discounts.fold(BigDecimal.ZERO) { sum, (terms, bought) -> sum.add((terms.amount ?: BigDecimal.ZERO).multiply(bought)) }
        val addonDiscountVat = discounts.fold(BigDecimal.ZERO) { sum, (terms, bought) -> sum.add((terms.vat ?: BigDecimal.ZERO).multiply(bought)) }
        val calculation = PriceCalculation(
            ticketSum, BigDecimal.ZERO, BigDecimal.ZERO, addonSum, addonDiscountSum,
            ticketVat.multiply(tickets), BigDecimal.ZERO, addonVat, addonPrices, travelerPrices,
            null, tickets, addonDiscountVat, BigDecimal.ZERO
        )
        val selection = when {
            !useVouchers -> VoucherSelection.EMPTY
            voucherSelection != null -> voucherSelection!!
            else -> VoucherSelection.select(calculation.total(), vouchers)
        }
        priceCalculation.value = ApiResult.success(calculation.withVoucherSelection(selection))
        ServiceLocator.getPriceProvider().publish(priceCalculation.value!!)
        updateBuyEnabled()
    }

    private fun updateBuyEnabled() {
        buyEnabled.value = purchaseEnabled && isPriceAvailable() && travelerCounts.value.orEmpty().values.sum() > 0
    }

    fun getBuyEnabled(): LiveData<Boolean> = buyEnabled

    fun getErrorEvent(): LiveData<ErrorReason> = errorEvent

    // ---- vouchers ----

    /** The signed-in user's vouchers that still hold funds (v1/MyAccount/{id}/Vouchers); the backend's error when it could not give them. */
    suspend fun fetchVouchers(scope: CoroutineScope): ApiResult<List<Voucher>> {
        val data = suspendCancellableCoroutine<VoucherData> { continuation ->
            VoucherData.fetch { continuation.resume(it) }
        }
        scheduleVoucherExpiryNotice(ServiceLocator.context, data)
        vouchers = data.heldVouchers().map { item ->
            val validTo = item.validUntil() ?: java.time.Instant.parse("9999-12-31T00:00:00Z")
            VoucherItemImpl(item.id, item.luhn, item.icon, java.util.Date.from(validTo), VoucherStatus.fromValue(item.status), item.amount)
        }
        // Fetched again while offers are shown (a voucher was added meanwhile): the offers show again, with them.
        if (data.error == null) ticketOffers?.let { ticketTypes.postValue(ApiResult.success(it.ticketTypes)) }
        return data.error?.map { vouchers } ?: ApiResult.success(vouchers)
    }

    fun loadVouchers() {
        voucherRefreshNeeded = true
    }

    fun needsVoucherRefresh(): Boolean = voucherRefreshNeeded

    fun setNeedsVoucherRefresh(needed: Boolean) {
        voucherRefreshNeeded = needed
    }

    fun hasVouchers(): Boolean = vouchers.isNotEmpty()

    fun canUseVouchers(): Boolean = hasVouchers()

    fun getVoucherBalance(): BigDecimal = vouchers.fold(BigDecimal.ZERO) { sum, v -> sum.add(v.amount) }

    fun getVoucherFocusRequested(): LiveData<Boolean> = voucherFocusRequested

    fun setUseVouchers(use: Boolean) {
        if (useVouchers == use) return
        useVouchers = use
        calculatePrice()
    }

    override fun setSelectedVoucher(selection: VoucherSelection) {
        voucherSelection = selection
        useVouchers = true
        voucherFocusRequested.value = true
        calculatePrice()
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
        purchaseEnabled = enabled
        updateBuyEnabled()
    }

    override fun getAvailableVouchers(): List<Voucher> = vouchers

    override fun getVoucherPayableAmount(): BigDecimal = priceCalculation.value?.data?.total() ?: BigDecimal.ZERO

    // ---- zone ----

    fun setCounty(county: County) {
        this.county = county
    }

    fun getSelectedZone(): County? = county

    /** The city zones of the chosen county, else those that the chosen ticket's city-zone add-ons are valid in. */
    fun getCityZones(): List<String>? = county?.getCityZones()
        ?: selectedAddons.value.orEmpty().keys.filter { it.isCityZone }.flatMap { addonTerms[it.id]?.zones.orEmpty() }.ifEmpty { null }

    fun isZoneSelected(): Boolean = county != null || journeyData != null || pickedTravelPoints.isNotEmpty()

    /** A journey's zone is fixed by its stops; any other zone is picked again in the zone picker. */
    fun isZoneChangeable(): Boolean = journeyData == null

    fun isFlexibleZone(): Boolean = journeyData == null && pickedTravelPoints.isEmpty()

    /** The crossing shown for the zone: the transport mode set for the ticket (UNDEFINED while none is). */
    fun getTransportType(): TransportModes.Transport = when (transportMode) {
        TransportModes.Mode.BRIDGE -> TransportModes.Transport.BRIDGE
        TransportModes.Mode.FERRY -> TransportModes.Transport.FERRY
        TransportModes.Mode.NONE -> TransportModes.Transport.UNDEFINED
    }

    fun getTransportMode(): TransportModes.Mode = transportMode

    fun setTransportMode(mode: TransportModes.Mode) {
        transportMode = mode
    }

    fun getZoneName(offers: TicketOffers?, areaKey: String?): String = county?.name ?: areaKey ?: ""

    fun getZoneOptions(): List<String> = selectedTicket?.zones ?: emptyList()

    fun showZoneDetails(): Boolean = false

    fun getStopsDescription(): String =
        (journeyData?.travelPoints ?: pickedTravelPoints).joinToString(" - ") { it.name }

    /** The stops picked in the zone picker. */
    fun getTravelPoints(): List<TravelPointViewModel> = pickedTravelPoints

    /**
     * The zone picker's choice: the offers are asked again for these stops, so the offers and the
     * ticket type chosen for the earlier zone are dropped.
     */
    fun setTravelPoints(points: List<TravelPointViewModel>) {
        pickedTravelPoints = points
        ticketOffers = null
        selectTicketType(null)
    }

    /** Opens the zone choice from the configurator, with the city zones the chosen add-ons allow. */
    suspend fun openZoneSelection(fragment: Fragment) {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            (fragment as? TicketConfiguratorFragment)?.takeIf { it.isAdded }?.updateIncludeOptionalCityZones()
        }
    }

    /** The offers are always asked for the time of the request: the configurator holds no date or time to reset. */
    suspend fun resetDateTime() {}

    // ---- what the configurator was opened with ----

    fun setJourneyData(data: TicketConfiguratorJourneyData) {
        journeyData = data
    }

    fun getJourneyData(): TicketConfiguratorJourneyData? = journeyData

    fun setPrepareData(data: TicketPrepareData) {
        prepareData = data
    }

    fun setCampaignCode(code: String) {
        campaignCode = code
    }

    /** Buy again: the ticket type and travellers of an earlier ticket are chosen once offers load. */
    fun loadFromTicket(ticket: PurchasedTicketModel) {
        pendingTicket = ticket
        initialTicketTypeId = ticket.getOfferId()
    }

    fun loadFromBundle(bundle: PurchasedBundleModel) {
        pendingBundle = bundle
        initialTicketTypeId = bundle.productId
        changeBundle(bundle)
    }

    /** A bought bundle is rebuilt from its BoB products: its travellers are set and the bundle updated. */
    private fun changeBundle(bundle: PurchasedBundleModel) = viewModelScope.launch {
        ServiceLocator.purchaseRepository().bundleProducts(this, bundle).data?.let {
            BundleUpdateLauncher(this@TicketConfiguratorViewModel, bundle)(it)
        }
    }

    /** The bundle update answers off the main thread; the price is worked out again on it. */
    fun onBundleUpdated(result: Any?) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) { calculatePrice() }
    }

    fun hasPendingSelection(): Boolean = initialTicketTypeId != null && selectedTicketType.value == null

    fun refreshPendingSelection() {
        ticketOffers?.let { applyPendingSelection(0, it) }
    }

    /** Chooses the ticket type the configurator was opened for; reports it when it is not offered. */
    fun applyPendingSelection(destinationId: Int, offers: TicketOffers) {
        refreshTicketTypes(offers)
        val type = offers.ticketTypes.firstOrNull { it.id == initialTicketTypeId }
        if (type == null) errorEvent.postValue(ErrorReason.MISSING_TICKET_TYPE) else selectedTicketType.postValue(type)
    }

    // ---- screen state ----

    fun setScrollPosition(position: Int) {
        scrollPosition = position
    }

    /**
     * The screen's view is gone: the requests it sent under its destination id (the county's offer,
     * [se.tormevik.washington.ticket.PurchaseFlowViewModel.fetchCounty]) are cancelled with it.
     * The choice itself stays, so the screen shows it again when it comes back.
     */
    fun clearState(destinationId: Int) {
        ServiceLocator.purchaseApi().cancelPending(destinationId)
    }

    /** The sections follow the choice directly (add-ons, ticket count, vouchers): nothing is held to refresh. */
    fun updateVisibleSections() {}

    fun usesLargeSpacing(): Boolean = false

    // ---- purchase ----

    fun getPendingPurchase(): TicketPurchaseInfo? = getPurchaseInfo()

    /** The purchase the payment creates (v4/TicketPurchase), or null while nothing is priced. */
    fun getPurchaseInfo(): TicketPurchaseInfo? {
        val type = selectedTicket ?: return null
        val calculation = priceCalculation.value?.data ?: return null
        val counts = travelerCounts.value.orEmpty().filter { it.value > 0 }
        if (counts.isEmpty()) return null
        // An add-on is bought once per traveller: its count goes to that many travellers (in the
        // order of the rows), and the travellers of one category with the same add-ons make one item.
        val travelers = counts.flatMap { (traveler, count) -> List(count) { traveler.id } }
        val addons = selectedAddons.value.orEmpty()
        val items = JsonArray()
        travelers.indices.groupBy { slot -> travelers[slot] to addons.filter { it.value > slot }.keys.map { it.id } }
            .forEach { (item, slots) ->
                items.add(JsonObject().apply {
                    addProperty("productId", type.id)
                    addProperty("travellerCategory", item.first)
                    addProperty("count", slots.size.toBigDecimal().multiply(calculation.numberOfTickets).toInt())
                    if (item.second.isNotEmpty()) add("addons", JsonArray().apply { item.second.forEach { add(it) } })
                })
            }
        val request = JsonObject().apply {
            add("items", items)
            campaignCode?.let { addProperty("campaignCode", it) }
            // The vouchers in use pay part of it, each the amount it takes.
            if (calculation.vouchers.vouchersToUse.isNotEmpty()) add("vouchers", Gson().toJsonTree(calculation.vouchers.vouchersToUse))
        }
        return TicketPurchaseInfo(
            PurchaseData(null, calculation, emptyList(), calculation.vouchers.vouchersToUse, null, emptyList()),
            type,
            TicketPurchaseInfo.Product(type.id, prepareData?.orderId, true),
            counts.keys.map { it.id },
            null,
            // No journey direction: a ticket bought here is not an Öresund journey's.
            TicketPurchaseInfo.Journey(null),
            "",
            emptyMap(),
            null,
            type.id,
            journeyData?.travelPoints ?: pickedTravelPoints,
            counts,
            ActivationUtils.ActivationMode.UNDEFINED,
            type.name,
            false,
            request.toString()
        )
    }

    companion object {
        private const val MAX_TRAVELERS = 9
        private const val MAX_TICKETS = 10
    }
}
