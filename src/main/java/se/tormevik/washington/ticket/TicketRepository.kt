package se.tormevik.washington.ticket

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.dataprovider.repositories.BaseRepository
import se.tormevik.washington.data.model.BoBBundleResponse2
import se.tormevik.washington.data.model.BundlesReceivedRequest
import se.tormevik.washington.data.model.CardRemovalResult
import se.tormevik.washington.data.model.LendRequest
import se.tormevik.washington.data.model.LendTicketResponse
import se.tormevik.washington.data.model.ReturnResponse
import se.tormevik.washington.data.model.ReceiptMailRequest
import se.tormevik.washington.data.dataprovider.ticket.ReceiptId
import se.tormevik.washington.data.model.purchase.OfferList
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.RegistrationDispatcher
import se.tormevik.washington.net.ResourceApi
import se.tormevik.washington.ticket.data.BarcodeKey
import se.tormevik.washington.ticket.data.BundleSignedMtbResponse
import se.tormevik.washington.data.dataprovider.ticket.TicketData
import se.tormevik.washington.language.Language
import se.tormevik.washington.view.model.Addon
import se.tormevik.washington.view.model.AddonItem
import se.tormevik.washington.view.model.AddonTypeGroup
import se.tormevik.washington.view.model.ErrorBody
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.ticket.data.ResourceSyncResult
import se.tormevik.washington.ticket.data.SignedMtbResult
import se.tormevik.washington.ticket.data.TicketMetadata
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.data.TicketsList
import se.tormevik.washington.ticket.data.TicketsRequest
import se.tormevik.washington.ticket.sync.SyncTrigger

/**
 * The tickets' side of the backend (ResourceApi): the resource sync, the tickets it names, signed
 * MTBs and the bundles-received log. Each call passes the registration gate and answers an
 * ApiResult whose success carries a value.
 */
open class TicketRepository(
    dispatcher: RegistrationDispatcher,
    private val api: () -> ResourceApi,
    private val appId: () -> String,
) : BaseRepository(dispatcher) {

    //region ticket side

    /** All resources (full) or the active ones since the cache tag, with the local counts. */
    suspend fun syncResources(scope: CoroutineScope, full: Boolean, reason: SyncTrigger, cacheTag: String?): ApiResult<ResourceSyncResult> {
        val tickets = TicketManager.getInstance().getTicketViewModels()
        return valueOf(
            ServiceLocator.ticketSyncBackendApi().syncResources(
                scope, full, reason.name,
                tickets.count { it.getStateAt() == TicketStatus.UNUSED },
                tickets.count { it.getStateAt() == TicketStatus.ACTIVE },
                tickets.count { it.getStateAt() == TicketStatus.USED },
                cacheTag, TimeProvider.current().now()
            )
        )
    }

    /** The tickets with the given ids. */
    suspend fun fetchTickets(scope: CoroutineScope, ticketIds: List<String>): ApiResult<TicketsList> =
        request(scope) { api().createTicket(token(), appId(), TicketsRequest(ticketIds)) }

    /** One ticket as the backend holds it now (e.g. after its activation), as the wallet shows it. */
    suspend fun loadTicket(scope: CoroutineScope, ticketId: String): ApiResult<TicketViewModel> {
        val result = fetchTickets(scope, listOf(ticketId))
        if (result.isSuccess() && result.data?.tickets.isNullOrEmpty()) return ApiResult.executionError()
        val provider = TicketManager.getInstance().storage.loadMetadataProvider()
        return result.map { TicketConverter(metadataProvider = provider).convert(it.tickets.first()) }
    }

    /**
     * What the add-on purchase needs of a held ticket: its names and travellers, and the add-ons
     * that can be bought to it (v1/Ticket/{id}/Addons), one group per add-on kind (one add-on of a
     * group is chosen at a time; a bicycle and a dog add up). Each add-on can be bought once per traveller.
     */
    suspend fun fetchTicket(scope: CoroutineScope, model: TicketViewModel): ApiResult<TicketData> {
        val result = request(scope) { api().addTicketAddons(model.id, null, null, null, null) }
        return result.map { response ->
            val addons = response.addons.orEmpty().filter { it.id != null }.map { entry ->
                val type = if (entry.kind.equals("CityZone", ignoreCase = true)) AddonType.ADDON_TYPE_CITY_ZONE
                else AddonType.ADDON_TYPE_OTHER
                Addon(entry.id!!, entry.name, null, type, entry.price, false, false, false, true, 1)
            }
            val travellers = model.travelers.orEmpty().sumOf { it.count }.coerceAtLeast(1)
            val kinds = response.addons.orEmpty().associate { it.id to it.kind }
            val groups = addons.groupBy { kinds[it.id()] }.values.map { ofKind ->
                AddonTypeGroup(
                    type = ofKind.first().type,
                    addonItems = ofKind.map { AddonItem(it.id(), mapOf(Language.currentKey() to it.title()), null, travellers) },
                    title = ofKind.first().title(),
                    addonNames = ofKind.map { it.title() }
                )
            }
            TicketData(
                title = model.getName(),
                ticketType = model.ticketTypeTexts?.get(Language.current()).orEmpty(),
                ticketProducts = model.travelers,
                addonTypeGroups = groups,
                addons = addons.associateBy { it.id() }
            )
        }
    }

    /**
     * Lends the ticket to [name] ([phoneNumber]) until [dueDate] (v1/Ticket/{id}/Lend); the loan the
     * backend made is kept as the ticket's lent metadata, so the wallet shows it lent.
     */
    suspend fun lendTicket(scope: CoroutineScope, ticketId: String, name: String, phoneNumber: String, dueDate: Date): ApiResult<LendTicketResponse> {
        val request = LendRequest(name, phoneNumber, DateFormatter.formatIsoDateTime(dueDate))
        val result = request(scope) { api().lendTicket(ticketId, request, token()) }
        result.data?.let { loan ->
            TicketManager.getInstance().addLentTicket(TicketMetadata().apply {
                this.ticketId = loan.ticketId ?: ticketId
                this.dueDate = DateFormatter.parseDateOrNull(loan.dueDate) ?: dueDate
                created = TimeProvider.current().date
                loanerName = loan.loanerName ?: name
                loanerPhoneNumber = loan.loanerPhoneNumber ?: phoneNumber
                canBeManuallyReturned = true
            })
        }
        return result
    }

    /**
     * Ends the loan of the ticket (v1/Ticket/{id}/Return): a borrowed ticket is marked returned, a
     * lent one gets its return time, which makes it the owner's own ticket again.
     */
    suspend fun returnTicket(scope: CoroutineScope, ticketId: String): ApiResult<ReturnResponse> {
        val result = request(scope) { api().returnTicket(ticketId, token()) }
        if (result.isSuccess()) {
            val manager = TicketManager.getInstance()
            val lent = manager.storage.loadMetadataProvider().lentTickets.firstOrNull { it.ticketId == ticketId }
            if (lent == null) manager.markReturned(ticketId)
            else manager.addLentTicket(lent.apply { returned = DateFormatter.parseDateOrNull(result.data?.returned) ?: TimeProvider.current().date })
        }
        return result
    }

    suspend fun getSignedMtb(scope: CoroutineScope, ticketId: String): ApiResult<SignedMtbResult> =
        request(scope) { api().getSignedMtbTicket(token(), ticketId) }

    suspend fun getSignedMtbBundle(scope: CoroutineScope, bundleId: String): ApiResult<BundleSignedMtbResponse> =
        request(scope) { api().getSignedMtbBundle(token(), bundleId) }

    /** Tells the backend which bundles arrived on this device and when. */
    suspend fun syncBundles(scope: CoroutineScope, bundles: List<BoBBundleResponse2>, received: Date) {
        val request = BundlesReceivedRequest(bundles.map { it.bundle.bundleIdValue }, DateFormatter.formatIsoDateTime(received))
        val result = call(scope) { api().sendBundlesReceived(request, appId()) }
        if (!result.isSuccess()) Logger.warning(TAG, "Bundles received not sent")
    }

    /** Mails the receipts of the given purchases to the address, one request each; each outcome is emitted. */
    fun receiptsFlow(scope: CoroutineScope, receiptIds: List<ReceiptId>, email: String): Flow<ApiResult<CardRemovalResult>> = flow {
        receiptIds.forEach { receipt ->
            emit(request(scope) { api().sendReceiptMail(ReceiptMailRequest(email, receipt.id), appId(), token()) })
        }
    }

    /** Refreshes the wallet from the backend (a user sync). */
    suspend fun refresh(scope: CoroutineScope) {
        Logger.debug(TAG, "Refreshing tickets ($scope)")
        TicketManager.getInstance().syncTickets(false, SyncTrigger.USER, false)
    }

    /** The ticket offers (v4/TicketOffer), read as an OfferList. */
    suspend fun fetchOffers(scope: CoroutineScope, request: OffersViewModel.OfferRequest): ApiResult<OfferList?> {
        Logger.debug(TAG, "Loading offers $request")
        val result = valueOf(call(scope) { api().getTicketOffer() })
        return if (result.isSuccess()) ApiResult.success(Gson().fromJson(result.data, OfferList::class.java))
        else result.map { null }
    }

    /**
     * A new device key for this device (GET v1/Application/{appId}/DeviceKey?deviceId=): the key
     * that signs its barcodes, with its expiry and renewal schedule.
     */
    suspend fun getDeviceKey(scope: CoroutineScope, deviceId: String): ApiResult<BarcodeKey> = withContext(Dispatchers.IO) {
        try {
            val url = ServiceLocator.baseUrl().toHttpUrl().newBuilder()
                .addPathSegments("v1/Application/${appId()}/DeviceKey")
                .addQueryParameter("deviceId", deviceId)
                .build()
            val builder = Request.Builder().url(url).get()
            token()?.let { builder.header("myAccountToken", it) }
            httpClient.newCall(builder.build()).execute().use { response ->
                val key = if (!response.isSuccessful) null
                else response.body?.string()?.let { Gson().fromJson(it, BarcodeKey::class.java) }
                if (response.isSuccessful && key != null) ApiResult.success(key)
                else ApiResult.error(response.code, ErrorBody(response.message.ifEmpty { null }, errorCode = response.code.toString()), null)
            }
        } catch (e: IOException) {
            Logger.warning(TAG, "Device key request failed in $scope: $e")
            ApiResult.networkError(e)
        } catch (e: JsonParseException) {
            ApiResult.executionError(e)
        }
    }

    //endregion

    private val httpClient by lazy { OkHttpClient() }

    private fun token(): String? = ServiceLocator.ticketSession().sessionToken

    protected suspend fun <T> request(scope: CoroutineScope, block: suspend () -> Response<T>): ApiResult<T> =
        valueOf(call(scope, block))

    /** A success without a body counts as an execution error; errors keep their kind. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> valueOf(result: ApiResult<T?>): ApiResult<T> {
        val data = result.data
        return when {
            result.isSuccess() && data != null -> ApiResult.success(data)
            result.isSuccess() -> ApiResult.executionError()
            else -> result as ApiResult<T>
        }
    }

    companion object {
        private val TAG = TicketRepository::class.java.simpleName
    }
}
