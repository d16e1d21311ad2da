/*
 * Extension helpers that classify tickets by time and state, build the texts shown for them from
 * string resources, and convert ticket view models into other models. Most time checks read the
 * current moment from TimeProvider.current(), so their results move with that clock and can differ
 * between two calls. getStateAt underlies many of the others: sorting, filtering by state, price
 * text, lent checks and the future-unused check all derive from it. getDescription picks one of
 * three texts, validity label, expiry message or remaining time, from the unused and expired
 * flags. Some helpers also read shared lookups from ServiceLocator and AppProviders.
 */
package se.tormevik.washington.ticket

import android.content.Context
import resources.AppResources.Strings
import java.util.Date
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.data.model.purchase.PurchaseModel
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.injection.AppProviders
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.data.TicketMetadata
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.utils.ActivationUtils
import se.tormevik.washington.utils.TicketTextFormatter
import se.tormevik.washington.view.model.StopInfoViewModel
import se.tormevik.washington.view.model.TicketDetails
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import app.model.TicketStopPoint

/**
 * Validity span, in hours, above which isWithinValidityWindow uses the one-hour cutoff; spans up
 * to and including it use ten minutes.
 */
private const val HOURS_THRESHOLD = 4L

/**
 * Three minutes (180000 ms), shared by isRecentlyBorrowed and isRecentlyPurchased; both compare
 * with a strict less-than.
 */
private val RECENT_WINDOW_MILLIS: Long = TimeUnit.MINUTES.toMillis(3)

// Offer id of tickets that are left out of ticket lists.
private const val EXCLUDED_TICKET_ID = "2bc76110-8d0c-4f97-b2b4-25574d42b346"

/**
 * Matched with == against a zone type in formatPriceName; ORESUND_ID is used only by isOresundId.
 */
private val PERSONAL_ID = CaseInsensitiveId("personal")
private val ORESUND_ID = CaseInsensitiveId("oresund")

/**
 * Empty unless the ticket is both past unused and expired now; then the expiry message is built
 * with isLiveAvailable left false, so it shows a date.
 */
@JvmName("getLentSummary")
fun TicketViewModel.getLentSummary(context: Context): String =
        if (isUnused || !isExpiredNow) "" else getExpiryMessage(context, isBorrowed)

/**
 * At most one of the city prefix or personal suffix is applied, because when stops at the first
 * match; the neighbouring-counties suffix is applied afterwards and can stack on either.
 */
fun formatPriceName(
        context: Context,
        priceName: String,
        zoneType: CaseInsensitiveId?,
        cityZoneId: CaseInsensitiveId?,
        mandatoryCityZones: List<String>,
        neighbors: Boolean
): String {
    var text = priceName
    when {
        // The city prefix needs both the zone type to equal TicketZones.cityZoneId and the given
        // id to appear in ServiceLocator.cityZoneIds; otherwise the personal check is tried.
        TicketZones.cityZoneId == zoneType && cityZoneId != null &&
                cityZoneId.isCityZoneId() ->
                text = context.resources.getString(
                        Strings.StringIds.ticket_city_zone_prefix,
                        priceName
                )
        PERSONAL_ID == zoneType && mandatoryCityZones.isNotEmpty() -> text =
                context.resources.getString(Strings.StringIds.ticket_including_city_suffix, priceName)
    }
    // Wraps text rather than priceName, so a prefix or suffix already added stays inside the
    // neighbouring-counties template.
    if (neighbors) text =
            context.getString(Strings.StringIds.ticket_neighbouring_counties_suffix, text)
    return text
}

fun TicketTypeViewModel.hasPriceInModel(
        priceModelId: CaseInsensitiveId,
        priceId: CaseInsensitiveId
): Boolean {
    // Only the price id is normalized; the price model id is compared as given, and both must
    // match within the same price model.
    val normalizedId = ActivationUtils.normalizeId(priceId)
    return getPriceModels().any { priceModel ->
        priceModel.id == priceModelId && priceModel.prices.any { it.id == normalizedId }
    }
}

fun PurchaseDataModel.matchesBorrowedTicket(borrowed: List<TicketMetadata>): Boolean {
    // When mtb is null the id is null, and the result is true only if some borrowed entry also has
    // a null ticketId; an empty list always gives false.
    val purchasedTicketId = mtb?.ticketId
    return borrowed.any { it.ticketId == purchasedTicketId }
}

// True when validity times are missing or the end of validity is less than an hour
// (long tickets) or ten minutes (short tickets) away.
fun TicketViewModel.isWithinValidityWindow(nowMillis: Long): Boolean {
    val from = validFrom ?: return true
    val to = validTo ?: return true
    val totalWindow = to.time - from.time
    // Example: a 5-hour span exceeds 4 hours, so the cutoff is one hour before the end; a span of
    // exactly 4 hours is not greater, so the cutoff is ten minutes before the end.
    val cutoff = when {
        totalWindow > TimeUnit.HOURS.toMillis(HOURS_THRESHOLD) -> to.time - TimeUnit.HOURS.toMillis(1)
        else -> to.time - TimeUnit.MINUTES.toMillis(10)
    }
    // Strictly after the cutoff; a time exactly at the cutoff gives false.
    return nowMillis > cutoff
}

/**
 * True only when this date is strictly later than the provider's current time.
 */
fun Date.isInFuture(): Boolean = TimeProvider.current().date.before(this)

/**
 * Borrowed tickets are never counted as goodwill or given, whatever their origin status.
 */
@JvmName("isGoodwillOrGiven")
fun TicketViewModel.isGoodwillOrGiven(): Boolean =
        !isBorrowed && (
                originStatus == TicketViewModel.OriginStatus.GOODWILL ||
                        originStatus == TicketViewModel.OriginStatus.GIVEN
                )

@JvmName("isRecentlyBorrowed")
fun TicketViewModel.isRecentlyBorrowed(): Boolean {
    // validFrom serves as the borrow moment; without it the result is false, and a future
    // validFrom gives a negative difference, which counts as recent.
    val purchased = validFrom
    return isBorrowed && purchased != null && TimeProvider.current().date.time - purchased.time <
            RECENT_WINDOW_MILLIS
}

@JvmName("isActivePass")
fun TicketViewModel.isActivePass(): Boolean {
    // Tickets with a BoB bundle are judged only by the bundle's lendable flag; the catalog lookup
    // below is never reached for them.
    if (hasBoBBundle()) {
        return borrowStatus == TicketDetails.BorrowStatus.DEFAULT &&
                isActive &&
                boBBundleResponse?.bundle?.isLendable == true
    }
    // A null or empty offerId yields false; otherwise only the first catalog entry with the same
    // offer id decides, and no matching entry also yields false.
    if (offerId?.isNotEmpty() == true && borrowStatus == TicketDetails.BorrowStatus.DEFAULT && isActive) {
        val offer = ServiceLocator.productCatalog.entries.firstOrNull {
            it.offerId == offerId
        }
        return offer?.isEnabled == true
    }
    return false
}

fun CaseInsensitiveId.isCityZoneId(): Boolean =
        ServiceLocator.cityZoneIds.any { it.equals(toString(), ignoreCase = true) }

@JvmName("isOresundId")
fun CaseInsensitiveId?.isOresundId(): Boolean = this == ORESUND_ID

fun TicketViewModel.isPastValidity(returnNotAllowedEnabled: Boolean): Boolean {
    // The local value shadows the ticket's own isExpiredNow property; it is true only for borrowed
    // tickets with the flag enabled when now is strictly after the expiry from AppProviders.
    val isExpiredNow = isBorrowed && returnNotAllowedEnabled &&
            TimeProvider.current().date.after(AppProviders.getTicketExpiry(this))
    return isExpiredNow
}

@JvmName("isOwnedTicket")
fun TicketViewModel.isOwnedTicket(): Boolean = !isBorrowed && !isGoodwillOrGiven()

@JvmName("hasUnusedBorderPoint")
fun TicketViewModel.hasUnusedBorderPoint(): Boolean =
        stopAreas?.any { it.name.startsWith("UNUSED BORDER POINT") } == true

@JvmName("isRecentlyPurchased")
fun TicketViewModel.isRecentlyPurchased(): Boolean {
    val activationTime = timeOfActivation
    // Only active tickets qualify; the activation time passes through NumberUtils.toMillisOrZero
    // before the elapsed time is compared with the three-minute window.
    return isActive && TimeProvider.current().date.time - NumberUtils.toMillisOrZero(
            activationTime?.time
    ) < RECENT_WINDOW_MILLIS
}

@JvmName("isPlainTicket")
fun TicketViewModel.isPlainTicket(): Boolean =
        !isLent && !isSameTraveller && !isBorrowedOverdue

@JvmName("isFutureUnused")
fun TicketViewModel.isFutureUnused(): Boolean {
    val from = validFrom
    // Requires the current state to be UNUSED and a validFrom strictly in the future, so a
    // never-activated ticket without validFrom gives false.
    return getStateAt() == TicketStatus.UNUSED && from != null &&
            TimeProvider.current().date.before(from)
}

@JvmName("isExpiringWithinWeek")
private fun Date?.isExpiringWithinWeek(): Boolean {
    val now: Date = TimeProvider.current().date
    // Null gives false; a past date gives a negative difference and so also counts, meaning any
    // end no more than seven days ahead, including ones already passed.
    return this != null && (time - now.time) < TimeUnit.DAYS.toMillis(7)
}

@JvmName("toPurchasedTicket")
fun TicketViewModel.toPurchasedTicket(context: Context): PurchasedTicketModel? {
    val stopPoints = mutableListOf<TravelPointViewModel>()
    // Null stop areas produce an empty travel point list rather than null.
    val stopAreas = this.stopAreas ?: emptyList()
    for (stopArea in stopAreas) {
        // Returns null for the whole conversion as soon as one border placeholder appears,
        // dropping points already collected.
        if (stopArea.name.startsWith("UNUSED BORDER POINT")) return null
        stopPoints.add(
                TravelPointViewModel.create(
                        id = "",
                        name = stopArea.name,
                        type = LocationType.LOCATION,
                        lat = stopArea.latitude,
                        lon = stopArea.longitude,
                        shortcut = null,
                        meters = null
                )
        )
    }
    // Missing optional fields fall back to empty maps or strings, ActivationType.NONE and
    // ActivationMode.UNDEFINED; serviceId repeats the price model id as a string.
    return PurchasedTicketModel(
            id = priceId.toString(),
            names = zoneTypeTexts ?: emptyMap(),
            priceModelId = priceModelId,
            properties = emptyList(),
            mtbType = getLocalizedDescription(context) ?: "",
            ticketTypeNames = ticketTypeTexts ?: emptyMap(),
            offerId = offerId ?: "",
            ticketKind = TicketTypeViewModel.Kind.STANDARD,
            travelPoints = stopPoints,
            route = null,
            travellerProducts = travelers?.map { traveler ->
                PurchasedTicketModel.PurchasedTicketEntry(
                        id = "",
                        name = traveler.travellerType,
                        type = traveler.travellerName,
                        count = traveler.count
                )
            } ?: emptyList(),
            direction = direction ?: ActivationUtils.ActivationType.NONE,
            activationMode = transportMode ?: ActivationUtils.ActivationMode.UNDEFINED,
            serviceId = priceModelId.toString(),
            travel = 0L
    )
}

/**
 * ACTIVE puts the soonest end first and UNUSED the earliest activation start first, while other
 * states put the latest end first; Kotlin places null keys first in ascending sorts and last in
 * descending ones.
 */
fun List<TicketViewModel>.sortByState(state: TicketStatus): List<TicketViewModel> =
        when (state) {
            TicketStatus.ACTIVE -> sortedBy { it.validTo }
            TicketStatus.UNUSED -> sortedBy { it.activationFrom }
            else -> sortedByDescending { it.validTo }
        }

fun TicketViewModel.canBeLent(): Boolean =
        (isActive || isUnused) && borrowStatus == TicketDetails.BorrowStatus.DEFAULT && !hasBoBBundle()

fun List<TicketViewModel>.anyPlainTicket(): Boolean = any { it.isPlainTicket() }

fun Iterable<TravelPointViewModel>.joinTravelPointNames(): String =
        joinToString(", ") { it.name }

fun LinkedHashSet<StopInfoViewModel>.toTravelPoints(): List<TravelPointViewModel> {
    // Keeps the set's insertion order; a null location id becomes an empty string.
    val points = ArrayList<TravelPointViewModel>(size)
    for (stop in this) {
        points.add(
                TravelPointViewModel.create(
                        id = stop.location.id ?: "",
                        name = stop.name,
                        type = LocationType.LOCATION,
                        lat = stop.latitude,
                        lon = stop.longitude,
                        shortcut = null,
                        meters = null
                )
        )
    }
    return points
}

fun List<TicketStopPoint>.withoutUnusedBorderPoints(): List<TicketStopPoint> =
        filter { point -> !point.name.startsWith("UNUSED BORDER POINT") }

fun List<TicketViewModel>?.withoutExcludedTickets(): List<TicketViewModel>? =
        this?.filter { (it.offerId ?: "") != EXCLUDED_TICKET_ID }

@JvmName("getValidityRange")
fun TicketViewModel.getValidityRange(context: Context): String? {
    val from = validFrom
    // Returns a range only while validFrom lies in the future; otherwise null.
    if (from != null && TimeProvider.current().date.before(from)) {
        val formattedFrom =
                TicketDateFormatter.formatWith(TicketDateFormatter.formatter(), from, true)
        // One second is taken off the end before formatting, so an end of 12:00:00 is formatted
        // from 11:59:59; a null validTo passes through as null.
        val adjustedTo = validTo?.let { Date(it.time - 1_000L) }
        val formattedTo = TicketDateFormatter.formatWith(TicketDateFormatter.formatter(), adjustedTo, true)
        return context.getString(
                Strings.StringIds.ticket_validity_from_to, formattedFrom,
                formattedTo
        )
    }
    return null
}

@JvmName("getValidityText")
fun TicketViewModel.getValidityText(context: Context): String = getValidityLabel(context)

@JvmName("getValidityLabel")
fun TicketViewModel.getValidityLabel(context: Context): String {
    val from = validFrom
    // With validFrom present the range is shown whether or not it has started, which differs from
    // getValidityRange.
    return if (from != null) {
        val formattedFrom = TicketDateFormatter.formatWith(TicketDateFormatter.formatter(), from, true)
        val adjustedTo = validTo?.let { Date(it.time - 1_000L) }
        val formattedTo = TicketDateFormatter.formatWith(TicketDateFormatter.formatter(), adjustedTo, true)
        context.getString(
                Strings.StringIds.ticket_validity_from_to,
                formattedFrom, formattedTo
        )
    } else {
        val activationEnd = activationTo
        // A null activation end fails the within-week test and goes to formatShortDateTime; ends
        // within seven days, or already past, use the hour, day and month pattern.
        if (activationEnd.isExpiringWithinWeek()) {
            val formatted = DateFormatter.formatDate(activationEnd, "HH:mm d MMMM")
            context.getString(Strings.StringIds.wallet_activation_expires, formatted)
        } else {
            context.getString(
                    Strings.StringIds.wallet_activation_expires,
                    TicketDateFormatter.formatShortDateTime(activationEnd)
            )
        }
    }
}

@JvmName("getRemainingText")
fun TicketViewModel.getRemainingText(context: Context): String {
    val now: Date = TimeProvider.current().date
    // A missing validTo returns an empty string before any branch, even for lent or unactivated
    // tickets whose texts do not use validTo.
    val end = validTo ?: return ""

    // Branch order matters: borrowed is checked before lent, and both before activated.
    return if (isBorrowed) {
        val label = TicketDateFormatter.formatRemaining(context, now.time, end.time, shortDay = false, compact = true)
        (label.ifEmpty { null })?.let {
            context.resources.getString(Strings.StringIds.ticket_borrowed_remaining, it)
        } ?: context.resources.getString(Strings.StringIds.ticket_borrowed_no_time)
    } else if (isLent) {
        // Lent tickets count down to lentUntil from the metadata, not to validTo; missing metadata
        // or date gives the no-time text.
        val lentUntil = ticketMetadata?.lentUntil
        lentUntil?.let {
            val label = TicketDateFormatter.formatRemaining(context, now.time, it.time, shortDay = false, compact = true)
            (label.ifEmpty { null })?.let { text ->
                context.resources.getString(Strings.StringIds.ticket_lent_remaining, text)
            } ?: context.resources.getString(Strings.StringIds.ticket_lent_no_time)
        } ?: context.resources.getString(Strings.StringIds.ticket_lent_no_time)
    } else if (isActivated) {
        context.resources.getString(
                Strings.StringIds.ticket_remaining,
                TicketDateFormatter.formatRemaining(context, now.time, end.time, shortDay = false, compact = true)
        )
    } else {
        // Unactivated tickets show the activation deadline as a date and time, not a countdown; a
        // null deadline gives the unknown-date text.
        val activationEnd = activationTo
        activationEnd?.let {
            context.resources.getString(
                Strings.StringIds.ticket_remaining,
                TicketDateFormatter.formatDateTimeFromDate(it, true)
            )
        } ?: context.resources.getString(Strings.StringIds.unknown_date)
    }
}

fun TicketViewModel.formatTimeUntilEnd(context: Context, nowMillis: Long): String? {
    // Null when validTo is missing; shortDay is true here, unlike getRemainingText.
    return validTo?.let { end ->
        TicketDateFormatter.formatRemaining(context, now = nowMillis, end = end.time, shortDay = true, compact = true)
    }
}

fun TicketViewModel.getExpiryMessage(
        context: Context,
        isBorrowed: Boolean,
        isLiveAvailable: Boolean = false
): String {
    // The end is cut to the start of its day, since only the date is formatted.
    val endDate = validTo?.let { TicketDateFormatter.startOfDay(it) }
    return if (isBorrowed) {
        val status = ticketMetadata?.returnStatus
        // For borrowed tickets a RETURNING status wins over isLiveAvailable; otherwise the live
        // flag selects the returned text, and without it the expiry date is shown.
        when {
            status == TicketDetails.ReturnStatus.RETURNING -> {
                context.getString(TicketDetails.ReturnStatus.RETURNING.status)
            }
            isLiveAvailable -> {
                context.getString(Strings.StringIds.ticket_returned)
            }
            else -> {
                context.getString(
                        Strings.StringIds.received_tickets_expired_info,
                        TicketDateFormatter.formatDateOnly(endDate)
                )
            }
        }
    } else {
        if (isLiveAvailable) context.getString(Strings.StringIds.ticket_expired)
        else context.getString(
                Strings.StringIds.wallet_ticket_expired_time,
                TicketDateFormatter.formatDateOnly(endDate)
        )
    }
}

fun List<TicketViewModel>.filterByStates(
        states: List<TicketStatus>
): List<TicketViewModel> = filter { states.contains(it.getStateAt()) }

fun TicketViewModel.getTicketName(context: Context): String =
        TicketTextFormatter.getActivationPeriodText(context, this)

@JvmName("isActiveLent")
fun TicketViewModel.isActiveLent(): Boolean =
        getStateAt() == TicketStatus.ACTIVE && isLent

@JvmName("getLentElapsedMillis")
fun TicketViewModel.getLentElapsedMillis(): Long {
    // Zero when not lent or without a lending date; a lending date in the future is clamped to
    // zero.
    if (!isLent) return 0L
    val metaDate = lendingDate ?: return 0L
    return (TimeProvider.current().date.time - metaDate.time).coerceAtLeast(0L)
}

@JvmName("getLendingInfoIfActive")
fun TicketViewModel.getLendingInfoIfActive(): TicketDetails? {
    // Gives the ticket metadata only while the current state is ACTIVE.
    return if (getStateAt() == TicketStatus.ACTIVE) ticketMetadata else null
}

@JvmName("getPriceText")
fun TicketViewModel.getPriceText(context: Context): String =
        when (getStateAt()) {
            TicketStatus.ACTIVE -> {
                if (isBorrowed)
                    context.getString(Strings.StringIds.received_tickets_name)
                else PriceFormatter.formatPrice(NumberUtils.toPriceValue(price), context)
            }
            TicketStatus.UNUSED -> PriceFormatter.formatPrice(
                    NumberUtils.toPriceValue(price), context
            )
            TicketStatus.USED -> {
                if (isBorrowed)
                    context.getString(Strings.StringIds.received_tickets_name)
                else PriceFormatter.formatPrice(NumberUtils.toPriceValue(price), context)
            }
            else -> ""
        }

private fun TicketTypeViewModel.getPriceModels(): List<PurchaseModel.Pricing.PriceModel> =
        details.purchaseData.priceModels.values.toList()

fun PurchaseDataModel.getTicketState(compareDate: Date): TicketStatus {
    // Dates come from mtb strings; a missing or unparseable value gives null and its check is
    // skipped.
    val activationFrom = DateFormatter.parseDateOrNull(mtb?.activated)
    // A non-empty blocked value overrides every date check.
    return if (!mtb?.blocked.isNullOrEmpty()) {
        TicketStatus.BLOCKED
    } else {
        if (activationFrom != null) {
            val validityFrom = DateFormatter.parseDateOrNull(mtb?.travelValidityInterval?.from)
            val validityTo = DateFormatter.parseDateOrNull(mtb?.travelValidityInterval?.to)
            when {
                validityFrom != null && compareDate.before(validityFrom) -> TicketStatus.UNUSED
                // The end is compared with a strict after, so a compareDate equal to validityTo
                // still counts as ACTIVE.
                validityTo != null && compareDate.after(validityTo) -> TicketStatus.USED
                else -> TicketStatus.ACTIVE
            }
        } else {
            val activationTo = DateFormatter.parseDateOrNull(mtb?.activationInterval?.to)
            // Without an activation date, a missing activation end stays UNUSED; getStateAt
            // instead returns EXPIRED in that case.
            if (activationTo != null && compareDate.after(activationTo))
                TicketStatus.EXPIRED else TicketStatus.UNUSED
        }
    }
}

@JvmOverloads
fun TicketViewModel.getStateAt(
        compareDate: Date = TimeProvider.current().date
): TicketStatus = when {
    isBlocked -> TicketStatus.BLOCKED
    timeOfActivation != null -> {
        val validityFrom = validFrom
        val validityTo = validTo
        when {
            validityFrom != null && compareDate.before(validityFrom) -> TicketStatus.UNUSED
            validityTo != null && compareDate.time > validityTo.time -> TicketStatus.USED
            else -> TicketStatus.ACTIVE
        }
    }
    else -> {
        val activationEnd = activationTo
        // An activation deadline equal to compareDate still counts as UNUSED; a null deadline
        // gives EXPIRED.
        if (activationEnd != null && compareDate.time <= activationEnd.time)
            TicketStatus.UNUSED else TicketStatus.EXPIRED
    }
}

@JvmName("getDescription")
fun TicketViewModel.getDescription(context: Context): String =
        when {
            this.isUnused -> getValidityLabel(context)
            this.isExpiredNow -> getExpiryMessage(context, this.isBorrowed, true)
            else -> getRemainingText(context)
        }
