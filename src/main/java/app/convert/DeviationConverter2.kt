/*
 * Turns a deviation list response into a view model that holds only the deviations and trips that
 * matter now. A deviation is kept only if it is inside its validity range and has an occurrence
 * whose window overlaps its period. That occurrence comes from its listed weekdays or from its
 * journey departure times. Trips only need to be inside their validity range. Every time check
 * reads the injected time manager's clock, and date strings go through parseDateInDefaultZone;
 * convert rethrows any ParseException as IllegalArgumentException.
 */
package app.convert

import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import java.text.DateFormatSymbols
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import se.tormevik.utilities.NumberUtils.toInt
import se.tormevik.washington.DateFormatter.parseDateInDefaultZone
import se.tormevik.washington.TimeManager
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.data.model.DeviationData
import se.tormevik.washington.data.model.DeviationListResponse
import se.tormevik.washington.data.model.TicketType
import se.tormevik.washington.data.model.TripData
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.DeviationListViewModel
import se.tormevik.washington.view.model.DeviationViewModel
import se.tormevik.washington.view.model.RouteVersion
import se.tormevik.washington.view.model.RoutePrognosisViewModel

internal class DeviationConverter2 : Converter<DeviationListResponse, DeviationListViewModel> {

    private val colorConverter: ColorConverter = ColorConverter()
    // The tags of the deviations this device follows (kept when a follow call succeeds)
    private val followedTags by lazy { ServiceLocator.userSettings().getTags().orEmpty() }
    /**
     * Source of "now" for every check; the test constructor injects it so results can be pinned to
     * a fixed time.
     */
    private val timeManager: TimeManager

    constructor() {
        timeManager = TimeProvider.timeManager()
    }

    @VisibleForTesting
    constructor(timeManager: TimeManager) {
        this.timeManager = timeManager
    }

    /**
     * Null lists give empty results. Deviations keep response order, while trips are sorted by the
     * view model's own ordering after mapping.
     */
    override fun convert(dataModel: DeviationListResponse): DeviationListViewModel {
        try {
            return DeviationListViewModel(
                deviations = dataModel.deviations
                    .orEmpty()
                    .filter { isActive(it) && isInTimeWindow(it) }
                    .map(this::toDeviationModel),
                trips = dataModel.trips
                    .orEmpty()
                    .filter(this::isTripActive)
                    .map(this::toTripModel)
                    .sorted()
            )
        } catch (e: ParseException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Returns false when no start can be resolved, so such deviations are dropped. Example: a
     * start on Monday at 07:30 with an active span of 07:30–09:00 gives a window of 07:30–10:30,
     * kept only if it touches [periodStart, periodEnd].
     */
    private fun isInTimeWindow(deviation: DeviationData): Boolean {
        val startDate = resolveStartDate(deviation)
        return when {
            startDate == null -> false
            else -> {
                // The occurrence ends after the active duration plus one extra hour
                val endDate = Calendar.getInstance()
                endDate.time = startDate
                endDate.add(Calendar.MILLISECOND, getDurationMillis(deviation))
                endDate.add(Calendar.HOUR_OF_DAY, 1)
                val periodStart = parseDateInDefaultZone(deviation.periodStart ?: "")
                val periodEnd = parseDateInDefaultZone(deviation.periodEnd ?: "")

                overlaps(periodStart, periodEnd, startDate, endDate.time)
            }
        }
    }

    @VisibleForTesting
    fun resolveEndDate(deviation: DeviationData): Date? {
        val now = timeManager.now()
        val periodStart = parseDateInDefaultZone(deviation.periodStart ?: "")
        val periodEnd = parseDateInDefaultZone(deviation.periodEnd ?: "")
        var nextStartCandidate: Date? = null

        val startCandidate = when {
            periodStart.after(now) -> periodStart
            else -> now
        }

        val calStartCandidate = Calendar.getInstance()

        deviation.journeyTimes?.let { jt ->
            for (journeyTime in jt) {
                val jtFrom = parseDateInDefaultZone(journeyTime.departureTime ?: "")

                calStartCandidate.time = jtFrom
                calStartCandidate.add(Calendar.MILLISECOND, getDurationMillis(deviation))
                calStartCandidate.add(Calendar.HOUR_OF_DAY, 1)
                val endCandidate = calStartCandidate.time

                // A departure whose window ended before the start candidate is skipped, but one
                // still running counts. Example: at 10:00, a 08:00 departure with a 90 minute span
                // ends at 10:30, so it is chosen.
                if (overlaps(periodStart, periodEnd, jtFrom, endCandidate) && isNotAfter(startCandidate, endCandidate)) {
                    nextStartCandidate = parseDateInDefaultZone(journeyTime.departureTime ?: "")
                    break
                }
            }
        }

        return nextStartCandidate
    }

    @VisibleForTesting
    fun findNextStartDate(deviation: DeviationData): Date? {
        val weekdays = deviation.weekdays

        return if (weekdays.isNullOrEmpty()) {
            null
        } else {
            val now = timeManager.now()
            val deviationFrom = parseDateInDefaultZone(deviation.activeFrom ?: "")
            val periodStart = parseDateInDefaultZone(deviation.periodStart ?: "")
            val periodEnd = parseDateInDefaultZone(deviation.periodEnd ?: "")
            val startCandidate = when {
                periodStart.after(now) -> periodStart
                else -> now
            }
            // Indexed by Calendar.DAY_OF_WEEK, where 1 is Sunday, into US English names, so
            // weekdays must hold full English names such as "Monday".
            val weekDayArray = DateFormatSymbols.getInstance(Locale.US).weekdays
            var nextStartCandidate: Date? = null
            val dayIncrement = 1
            val hourOfDay = getHourOfDay(deviationFrom)
            val minuteOfHour = getMinuteOfHour(deviationFrom)
            val calStartCandidate = Calendar.getInstance()
            calStartCandidate.time = startCandidate

            calStartCandidate.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calStartCandidate.set(Calendar.MINUTE, minuteOfHour)

            // The end lives in its own calendar, moved in step with the start, so both advance by
            // whole days and keep the same gap.
            val calEndCandidate = Calendar.getInstance()
            calEndCandidate.time = startCandidate
            calEndCandidate.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calEndCandidate.set(Calendar.MINUTE, minuteOfHour)
            calEndCandidate.add(Calendar.MILLISECOND, getDurationMillis(deviation))
            calEndCandidate.add(Calendar.HOUR_OF_DAY, 1)

            // Step one day at a time until a matching weekday inside the period is found
            while (isNotAfter(calStartCandidate.time, periodEnd)) {
                // The last test lets today's occurrence count while it is still running: at 08:00,
                // a 07:30 start with a 10:30 end matches.
                if (weekdays.contains(weekDayArray[calStartCandidate.get(Calendar.DAY_OF_WEEK)]) &&
                        overlaps(periodStart, periodEnd, calStartCandidate.time, calEndCandidate.time) &&
                        isNotAfter(now, calEndCandidate.time)) {
                    nextStartCandidate = calStartCandidate.time
                    break
                }
                calEndCandidate.add(Calendar.DATE, dayIncrement)
                calStartCandidate.add(Calendar.DATE, dayIncrement)
            }

            nextStartCandidate
        }
    }

    /**
     * Inclusive comparison, so equal dates count as not after.
     */
    private fun isNotAfter(a: Date, b: Date) = a == b || a.before(b)

    // True if the interval [s2, e2] intersects the interval [s1, e1]
    private fun overlaps(s1: Date, e1: Date, s2: Date, e2: Date): Boolean =
            (isNotAfter(s1, s2) && isNotAfter(s2, e1)) ||
                    (isNotAfter(s1, e2) && isNotAfter(e2, e1)) ||
                    (isNotAfter(s2, s1) && isNotAfter(e1, e2))


    /**
     * Bounds are strict, so a deviation is inactive at exactly validFrom or validTo.
     */
    private fun isActive(deviation: DeviationData): Boolean {
        val validFrom = parseDateInDefaultZone(deviation.validFrom ?: "")
        val validTo = parseDateInDefaultZone(deviation.validTo ?: "")
        val now = timeManager.now()

        return now.after(validFrom) && now.before(validTo)
    }

    /**
     * Same strict validity check as isActive, applied to trips.
     */
    private fun isTripActive(trip: TripData): Boolean {
        val validFrom = parseDateInDefaultZone(trip.validFrom ?: "")
        val validTo = parseDateInDefaultZone(trip.validTo ?: "")
        val now = timeManager.now()

        return now.after(validFrom) && now.before(validTo)
    }

    /**
     * Takes the earlier of the weekday-based and journey-time-based starts, uses the other when
     * one is null, and is null only when both are. Example: a weekday start on Tuesday at 07:30
     * and a journey start on Monday at 16:00 give Monday at 16:00.
     */
    private fun resolveStartDate(deviation: DeviationData): Date? {
        val nextStart = findNextStartDate(deviation)
        return when (val nextEnd = resolveEndDate(deviation)) {
            null -> nextStart
            else -> when {
                nextStart != null && nextStart.before(nextEnd) -> nextStart
                else -> nextEnd
            }
        }
    }

    /**
     * Length of the active span as activeTo minus activeFrom, e.g. 07:30 to 09:00 gives 5,400,000
     * ms. The date parts of both strings also enter the difference.
     */
    private fun getDurationMillis(deviation: DeviationData): Int {
        val activeFromDuration = parseDateInDefaultZone(deviation.activeFrom ?: "").time
        val activeToDuration = parseDateInDefaultZone(deviation.activeTo ?: "").time

        return (activeToDuration - activeFromDuration).toInt()
    }

    /**
     * This and getMinuteOfHour read the time in the default time zone, the same zone the candidate
     * calendars are built in.
     */
    private fun getHourOfDay(d: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = d
        return cal.get(Calendar.HOUR_OF_DAY)
    }

    private fun getMinuteOfHour(d: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = d
        return cal.get(Calendar.MINUTE)
    }

    /**
     * The start date is computed again here, with a fresh clock read. interval joins the time and
     * date text and trims, so one missing part leaves no stray space. A missing id gives an empty
     * id but the tag "no_tag", and that tag is matched against followedTags, which is read on
     * first use and kept for this converter's lifetime.
     */
    private fun toDeviationModel(deviation: DeviationData) =
            DeviationViewModel(
                    id = deviation.id ?: "",
                    header = deviation.header ?: "",
                    description = deviation.description ?: "",
                    startDate = resolveStartDate(deviation),
                    iconRes = getIconRes(deviation.iconName),
                    interval = "${deviation.timeText ?: ""} ${deviation.dateText ?: ""}".trim(),
                    color = colorConverter.convert(deviation.color),
                    iconColor = deviation.iconColor?.let { colorConverter.convert(it) },
                    priority = toInt(deviation.priority),
                    containsLinks = false,
                    tag = deviation.id ?: "no_tag",
                    subscribed = (deviation.id ?: "no_tag") in followedTags
            )

    /**
     * deviationSubscriptionId comes from the last attribute that has a priority. Each attribute
     * becomes one route version with its parsed date and name.
     */
    private fun toTripModel(trip: TripData) =
            RoutePrognosisViewModel(
                    id = trip.id ?: "",
                    vehicleIconRes = getIconRes(trip.iconName),
                    color = colorConverter.convert(trip.color),
                    iconColor = trip.iconColor?.let { colorConverter.convert(it) },
                    vehicleName = ("${trip.startText ?: ""} ${trip.endText ?: ""}").trim(),
                    header = trip.description ?: "",
                    prio = toInt(trip.priority),
                    deviationSubscriptionId = toInt(trip.attributes?.lastOrNull { it.priority != null }?.priority),
                    isNew = false,
                    tag = trip.id ?: "no_tag",
                    versions = trip.attributes.orEmpty().map {
                        RouteVersion(
                                date = parseDateInDefaultZone(it.dateText ?: ""),
                                label = it.name ?: ""
                        )
                    }
            )

    /**
     * The icon name is mapped to a ticket type, which the service locator's resolver turns into a
     * drawable.
     */
    @DrawableRes
    private fun getIconRes(iconName: String) = ServiceLocator.iconResolver().iconFor(TicketType.fromString(iconName))
}
