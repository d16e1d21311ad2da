/*
 * Wraps one ticket's data for display, deriving localized texts, status flags, map markers and an
 * Aztec barcode bitmap from its constructor values. Text lookups read the maps keyed by
 * Language.current(), and most status checks go through resolveStatus() or the borrow state taken
 * from ticketMetadata. Time-based checks read TimeProvider.current() on each access, so results
 * change as time passes. createAztecBitmap keeps aztecLayers between calls, so later barcodes ask
 * the encoder for at least the largest layer count used so far. mtb is transient, so it is not
 * restored by Java serialization and must be set again before barcodes or MTB values are needed.
 */
package se.tormevik.washington.view.model

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.zxing.aztec.encoder.AztecCode
import app.model.TicketStopPoint
import se.tormevik.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.orZero
import se.tormevik.utilities.sameOrNull
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.BoBBundleResponse2
import se.tormevik.washington.data.model.BoBMarkers
import se.tormevik.washington.data.model.TicketArticleCount
import se.tormevik.washington.data.model.purchase.MtbTicketDetails
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.language.Language
import se.tormevik.washington.location.LocationInfoBinder
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.data.BarcodeKind
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.mtb.AztecEncoder
import se.tormevik.washington.ticket.mtb.BarcodeBitmaps
import se.tormevik.washington.ticket.mtb.MtbContainer
import se.tormevik.washington.ticket.resolveStatus
import se.tormevik.washington.ticket.withoutUnusedBorderPoints
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.view.AddonItem
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

class TicketViewModel(
    val id: String,
    private val names: Map<String, String>? = null,
    val ticketTypeTexts: Map<String, String>? = null,
    val zoneTypeTexts: Map<String, String>? = null,
    private val ticketTypeString: String? = null,
    private val descriptions: Map<String, String>? = null,
    val priceModelId: CaseInsensitiveId? = null,
    val priceId: CaseInsensitiveId? = null,
    val offerId: String? = null,
    val travelers: List<TicketArticleCount>? = null,
    val price: BigDecimal? = null,
    val timeOfActivation: Date? = null,
    private val timeOfBlock: Date? = null,
    val stopAreas: List<TicketStopPoint>? = null,
    val activationFrom: Date? = null,
    val activationTo: Date? = null,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val duration: Duration? = null,
    val addons: List<AddonItem>? = null,
    val circleZone: CircleZone? = null,
    private val infoTexts: Map<String, String>? = null,
    @Transient var mtb: MtbContainer? = null,
    val originStatus: OriginStatus? = null,
    var hasBeenViewed: Boolean = false,
    val travellerId: String? = null,
    val transportMode: ActivationUtils.ActivationMode? = ActivationUtils.ActivationMode.UNDEFINED,
    val direction: ActivationUtils.ActivationType? = null,

    val ticketMetadata: TicketDetails? = null,
    val dataModel: PurchaseDataModel? = null,
    val lastUpdated: Date? = null,
    private val isUserCreated: Boolean = false,
    val isXForY: Boolean = false,
    val boBBundleResponse: BoBBundleResponse2? = null,
    val created: Date? = null,
    val validityPattern: ValidityPattern = ValidityPattern.ALWAYS,
    val supportZoneMap: Boolean = true
) : Serializable {
    // Parses ticketTypeString on every access, so an unknown or null type string makes this false.
    private val isTravelPassDays: Boolean
        get() = getTicketType() == TicketType.TRAVEL_PASS_DAYS

    var lastMtbSyncTime: Date? = null

    // Day passes, and bundles lasting longer than a day, get a notification
    val addNotification: Boolean = isTravelPassDays ||
        (hasBoBBundle() && duration?.timeSpan?.seconds.orZero() > TimeUnit.DAYS.toSeconds(1L))

    enum class OriginStatus {
        DEFAULT, GOODWILL, GIVEN
    }

    enum class ValidityPattern {
        ALWAYS
    }

    // Maps the type strings used by the ticket data to enum values; toString returns that same
    // string.
    enum class TicketType(val value: String) {
        SINGLE("Single"),
        TRAVEL_PASS_HOURS("TravelPassHours"),
        TRAVEL_PASS_DAYS("TravelPassDays");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            operator fun get(name: String?): TicketType? {
                for (item in values()) {
                    if (item.value == name) return item
                }
                return null
            }
        }
    }

    // The answer depends on the ticket's resolved status: an unused ticket counts any addon, an
    // active one only addons starting after date, a used one only addons starting at or after
    // validTo. A null addon, any other status, or an addon with no start date on an active or used
    // ticket gives false.
    private fun isAddonValidOn(addon: MtbTicketDetails.MtbAddon?, date: Date): Boolean {
        val fromDate = addon?.validInterval?.from?.let { DateFormatter.parseDefaultZone(it) }
        return addon?.run {
            when (this@TicketViewModel.resolveStatus()) {
                TicketStatus.UNUSED -> true
                TicketStatus.ACTIVE -> fromDate?.after(date) == true
                TicketStatus.USED -> this@TicketViewModel.validTo?.let { expiry ->
                    fromDate != null && fromDate >= expiry
                } ?: false
                else -> false
            }
        } ?: false
    }

    // Border point stops are shown on the map under a localized label instead of their raw name.
    private fun getStopAreaDisplayName(stopArea: TicketStopPoint): String = if (stopArea.name.startsWith("UNUSED BORDER POINT")) {
        ServiceLocator.context.getString(R.string.ticket_map_name_borderpoint)
    }
    else {
        stopArea.name
    }

    // Null stopAreas gives an empty list, so callers can index and size it without null checks.
    private val stopAreaList: List<TicketStopPoint>
        get() = stopAreas?.withoutUnusedBorderPoints().orEmpty()

    // A single travel zone wins over the zone list, and an empty list or missing travel area adds
    // nothing. Ids of city-zone addons valid now are then appended. Example: zone null, zones [A,
    // B], one valid city addon with zone C gives [A, B, C].
    private fun collectTravelAreaIds(model: PurchaseDataModel?): List<String> {
        val addons = model?.mtb?.ticketDetails?.addons.orEmpty()
        return model?.mtb?.ticketDetails?.travelArea?.let { travelArea ->
            travelArea.zone?.let { listOf(it.id) }
                ?: travelArea.zones.takeUnless { it.isEmpty() }?.map { it.id }
                ?: emptyList()
        }.orEmpty() + addons
            .filter {
                it.addonType == AddonType.ADDON_TYPE_CITY_ZONE
                    && isAddonValidOn(it, TimeProvider.current().date)
            }
            .flatMap { it.zones }
            .map { it.id }
    }

    // True when filtering dropped no stops; null stopAreas also gives true, since both sizes are
    // 0.
    private val hasConsistentStopCount: Boolean
        get() = stopAreaList.size == stopAreas?.size.orZero()

    // Example: stops A, B, C become "A, B, C", with no delimiter after the last name.
    private val joinStopAreaNames: String
        get() = buildString {
            stopAreaList.forEachIndexed { i, s ->
                append(s.name)
                if (i != stopAreaList.lastIndex) append(DESCRIPTION_DELIMITER)
            }
        }

    // Largest layer count produced so far; 0 lets the encoder pick the size.
    private var aztecLayers = 0
    // Returns null for a width of 0 or less, when there is no mtb or signed payload, or when both
    // encoding attempts throw.
    fun createAztecBitmap(barcodeKind: BarcodeKind?, widthInPx: Int): Bitmap? {
        if (widthInPx > 0) {
            val mtb = mtb?.buildSignedMtb(barcodeKind)
            if (mtb != null) {
                @Suppress("MagicNumber")
                val aztec: AztecCode = try {
                    AztecEncoder.encode(
                        mtb,
                        AZTEC_ERROR_CHECK_WORD_PERCENTAGE,
                        aztecLayers,
                        true
                    )
                } catch (e: IllegalArgumentException) {
                    Logger.warn(TAG, "Not able to generate aztec with the specified layer size $aztecLayers")

                    // Retry and let the encoder choose the layer count
                    try {
                        AztecEncoder.encode(
                            mtb,
                            AZTEC_ERROR_CHECK_WORD_PERCENTAGE,
                            0,
                            true
                        )
                    } catch (t: IllegalArgumentException) {
                        Logger.error(TAG, "Not able to generate aztec", t)
                        return null
                    }
                }

                // The stored count only grows, so one large payload keeps later barcodes at that
                // layer count.
                if (aztec.layers > aztecLayers) {
                    aztecLayers = aztec.layers
                }

                return BarcodeBitmaps.matrixToBitmap(aztec.matrix, size = widthInPx)
            }
        }

        return null
    }

    fun getLocalizedDescription(context: Context): String? = getDescription(context, isShort = true)

    @Suppress("NestedBlockDepth")
    fun getDescription(context: Context, isShort: Boolean): String? = if (!isUserCreated && stopAreaList.size >= 2 && (PRICE_ID_LONG != priceId || !hasConsistentStopCount)) {
        context.getString(
            if (isShort) R.string.ticket_non_manual_stop_range
            else R.string.ticket_non_manual_stop_range_long,
            stopAreaList[0].name,
            stopAreaList[stopAreaList.size - 1].name
        )
    }
    else {
        descriptions?.get(Language.current())?.let { raw ->
            if (raw.contains("UNUSED BORDER POINT")) joinStopAreaNames else raw
        }
    }

    // Latest addon date strictly before now; null when there are no addons or none are earlier.
    val lastAddonDateBeforeNow: Date?
        get() {
            val now = TimeProvider.current().date

            return (addons.orEmpty())
                .mapNotNull { it.date }
                .filter { it.before(now) }
                .maxOrNull()
        }

    // True for a borrowed ticket whose due date has passed at compareDate, or that has no due
    // date.
    fun isBorrowedAvailableAt(compareDate: Date) = isBorrowed && (ticketMetadata?.dueDate?.let { compareDate.after(it) } ?: true)

    // Bundle markers are preferred; if the bundle yields none, each stop area gets a plain marker,
    // including border points under their localized label. Markers the map fails to add are
    // dropped. Null comes back only when there are no bundle markers and stopAreas is null.
    fun createMarkers(googleMap: GoogleMap): List<Marker>? {
        var markers: List<Marker>?

        // Prefer the markers of the BoB bundle; otherwise one marker per stop area
        boBBundleResponse?.let {
            markers = BoBMarkers.markersFor(it, googleMap)

            if (markers != null) {
                return markers
            }
        }

        markers = stopAreas?.map {
            LocationInfoBinder.bind(LocationInfoBinder.Style.PLAIN, LatLng(it.latitude, it.longitude),
                getStopAreaDisplayName(it), ServiceLocator.context).run {
                // Raises stop markers above default-index map content.
                first.zIndex(1f)

                googleMap.addMarker(first)
            }
        }?.filterNotNull()

        return markers
    }

    fun getTicketType() = TicketType[ticketTypeString]

    // These lookups use only the current language, with no fallback, so a missing language key
    // gives null.
    fun getName() = names?.get(Language.current())

    fun getTicketTypeText() = ticketTypeTexts?.get(Language.current())

    fun getZoneTypeText() = zoneTypeTexts?.get(Language.current())

    fun getInfoText() = infoTexts?.get(Language.current())

    val isSameTraveller: Boolean
        get() = travellerId.sameOrNull(ServiceLocator.sessionManager.getLoginData()?.session?.travellerId)

    // BORROWED stays BORROWED. LENT becomes DEFAULT when lendingInfo is present and stays LENT
    // otherwise. Any other value, or missing metadata, ends as DEFAULT through the elvis.
    val borrowStatus: TicketDetails.BorrowStatus get() = ticketMetadata?.borrowStatus?.let {
        when (it) {
            TicketDetails.BorrowStatus.BORROWED -> TicketDetails.BorrowStatus.BORROWED
            TicketDetails.BorrowStatus.LENT -> if (ticketMetadata.lendingInfo != null) {
                TicketDetails.BorrowStatus.DEFAULT
            }
            else {
                TicketDetails.BorrowStatus.LENT
            }
            else -> null
        }
    } ?: TicketDetails.BorrowStatus.DEFAULT

    val travelAreaIds: List<String>
        get() = collectTravelAreaIds(dataModel)

    fun hasDirection() = direction != ActivationUtils.ActivationType.NONE

    // A borrowed ticket expires once its due date passes, or right away when it has none; other
    // tickets go by their resolved status.
    val isExpired: Boolean
        get() = when (borrowStatus) {
            TicketDetails.BorrowStatus.BORROWED -> ticketMetadata?.dueDate?.let {
                TimeProvider.current().date.after(it)
            } ?: true
            TicketDetails.BorrowStatus.LENT,
            TicketDetails.BorrowStatus.DEFAULT -> resolveStatus() == TicketStatus.EXPIRED
        }

    // validTo decides whenever it is set, even when it has not passed, because let then returns
    // false rather than null; activationTo is only checked when validTo is null.
    val isExpiredNow: Boolean
        get() = validTo?.let {
            TimeProvider.current().date.after(it)
        } ?: activationTo?.let {
            TimeProvider.current().date.after(it)
        } ?: false

    val isActivated: Boolean
        get() = timeOfActivation != null

    val isBlocked: Boolean
        get() = timeOfBlock != null

    val isUnused: Boolean
        get() = resolveStatus() == TicketStatus.UNUSED

    val isActive: Boolean
        get() = resolveStatus() == TicketStatus.ACTIVE

    val isUsed: Boolean
        get() = resolveStatus() == TicketStatus.USED

    // Two view models are equal only when they share an id, resolved status and traveller check,
    // so the same ticket with a changed status compares unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TicketViewModel
        if (id != other.id) return false
        if (resolveStatus() != other.resolveStatus()) return false

        return isSameTraveller == other.isSameTraveller
    }

    // Hashing only the id keeps equal objects on equal hashes, since equality requires the same
    // id.
    override fun hashCode(): Int = id.hashCode()

    val isBorrowed: Boolean get() = borrowStatus == TicketDetails.BorrowStatus.BORROWED

    val isLent: Boolean get() = borrowStatus == TicketDetails.BorrowStatus.LENT

    // A borrowed ticket that was given back.
    fun isReturned() = ticketMetadata?.returned != null

    // A ticket shared with someone else (lent).
    fun isShared() = isLent

    // Unlike isExpired, this uses validTo instead of the due date.
    val isBorrowedOverdue: Boolean
        get() = isBorrowed && validTo != null &&
            TimeProvider.current().date.after(validTo)

    fun hasBoBBundle(): Boolean = boBBundleResponse != null

    val lendingDate: Date?
        get() = ticketMetadata?.lendingDate

    // A missing mtb or a missing expiry counts as expired.
    val isMtbExpired: Boolean
        get() = mtb?.getExpiry()?.before(TimeProvider.current().date) ?: true

    val mtbExpiry: Date?
        get() = mtb?.getExpiry()

    val mtbIssuedAt: Date?
        get() = mtb?.getIssuedAt()

    val mtbZones: List<Int>?
        get() = mtb?.getUpdateSchedule()

    companion object {
        private val TAG = TicketViewModel::class.java.simpleName
        // Price id that, together with an unchanged stop count, keeps getDescription on the stored
        // description.
        private val PRICE_ID_LONG = CaseInsensitiveId("Long")
        // Error-check share, in percent, passed to both Aztec encoding attempts.
        private const val AZTEC_ERROR_CHECK_WORD_PERCENTAGE = 23
        private const val DESCRIPTION_DELIMITER = ", "
    }
}
