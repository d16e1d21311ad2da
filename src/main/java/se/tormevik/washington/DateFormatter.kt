/*
 * Converts between Date values and the strings the app shows or exchanges. Incoming timestamps go
 * through detectDateFormat, which picks a SimpleDateFormat pattern from the length of the text
 * once separators are stripped, and then parseDateInZone parses them, in UTC unless another zone
 * is given. Outgoing display text is built with createFormatter, which uses the Europe/Stockholm
 * zone and the app locale. Wire-style text goes through formatDateUtc, which uses UTC and
 * Locale.US. Relative labels such as yesterday, today and tomorrow come from daysBetween, measured
 * against TimeProvider's current date, and the duration helpers all end in the private
 * hours-and-minutes formatDuration.
 */
package se.tormevik.washington

import android.content.Context

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import resources.AppResources.Plurals
import resources.AppResources.Strings

import se.tormevik.utilities.Logger
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.model.JourneyViewModel

object DateFormatter {
    private const val isoDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val compactDateTimeFormat = "yyyyMMdd'T'HHmmss'Z'"
    private const val compactDateTimeMillisFormat = "yyyyMMdd'T'HHmmssSSS'Z'"
    private const val compactDateTimeAltFormat = "yyyyMMdd'T'HHmmss'Z'"
    private const val compactMinutesFormat = "yyyyMMdd'T'HHmm'Z'"
    private const val isoDateTimeMillisFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val isoDateTimeUtcFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val isoMinutesFormat = "yyyy-MM-dd'T'HH:mm'Z'"
    private const val isoDateFormat = "yyyy-MM-dd"
    private const val timeOfDayFormat = "HH:mm"
    private const val dayMonthTimeFormat = "dd MMM HH:mm"
    private const val dayMonthYearTimeFormat = "dd MMMM yyyy HH:mm"
    private const val timeDayMonthYearFormat = "HH:mm d MMMM yyyy"
    /**
     * The lengths are counted after '-', ':' and '.' are removed: "2016-09-05T12:30Z" becomes
     * "20160905T1230Z", which is 8+1+4+1 = 14 characters. Seconds add 2 characters to give 16, and
     * milliseconds add 3 more to give 19.
     */
    private const val compactMinutesLength = 14
    private const val compactSecondsLength = 16
    private const val compactMillisLength = 19
    private val TAG = DateFormatter::class.java.simpleName

    /**
     * Day arithmetic in daysBetween and all display formatting through createFormatter use this
     * zone, so a day boundary means a Stockholm calendar day whatever the device zone is.
     */
    private val stockholmTimeZone = TimeZone.getTimeZone("Europe/Stockholm")
    private val utcTimeZone = TimeZone.getTimeZone("UTC")

    /**
     * Compares years in the device's default zone. A null otherDate leaves calendar2 at the device
     * clock's current time, not TimeProvider's.
     */
    private fun isSameYear(date: Date, otherDate: Date?): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.time = date

        val calendar2 = Calendar.getInstance()
        if (otherDate != null) {
            calendar2.time = otherDate
        }
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
    }

    @JvmStatic
    fun isToday(date: Date?): Boolean {
        if (date == null) return false

        val now = Calendar.getInstance().apply { time = date }
        val calendar = Calendar.getInstance().apply {
            time = TimeProvider.getInstance().date
        }

        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == calendar.get(
            Calendar.DAY_OF_YEAR
        )
    }

    private fun isTomorrow(date: Date): Boolean {
        // Shifts the date back exactly 24 hours and asks isToday. For example, 10:00 on the 6th
        // becomes 10:00 on the 5th, which counts as tomorrow when TimeProvider says it is the 5th.
        return isToday(Date(date.time - TimeUnit.DAYS.toMillis(1L)))
    }

    @JvmStatic
    fun formatIsoDateTime(date: Date?): String {
        return formatDateUtc(date, isoDateTimeFormat)
    }

    @JvmOverloads
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDateInZone(dateString: String, zone: String? = "UTC"): Date {
        val format = detectDateFormat(dateString)
        val sdf = java.text.SimpleDateFormat(format, java.util.Locale.US)
        sdf.timeZone = java.util.TimeZone.getTimeZone(zone)
        return sdf.parse(dateString) ?: java.util.Date()
    }

    @JvmStatic
    fun daysBetween(date: Date?, otherDate: Date?): Int {
        val cal1 = Calendar.getInstance()
        cal1.timeZone = stockholmTimeZone
        cal1.time = date ?: Date()

        val cal2 = Calendar.getInstance()
        cal2.timeZone = stockholmTimeZone
        cal2.time = otherDate ?: Date()

        // Get the number of days between the two dates.
        // If otherDate is after date, it's positive. If before, it's negative.
        var extraDays = 0

        // Count extra days from the years between the two dates. Adjust the sign based on whether otherDate is after or before date.
        if (cal2.get(Calendar.YEAR) > cal1.get(Calendar.YEAR)) {
            for (i in cal1.get(Calendar.YEAR) until cal2.get(Calendar.YEAR)) {
                extraDays += daysInYear(i)
            }
        } else if (cal2.get(Calendar.YEAR) < cal1.get(Calendar.YEAR)) {
            for (i in cal2.get(Calendar.YEAR) until cal1.get(Calendar.YEAR)) {
                extraDays += daysInYear(i)
            }
            extraDays *= -1
        }

        // The relative-day-in-year difference.
        val daysDiffThisYear = cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR)

        return daysDiffThisYear + extraDays
    }

    private fun daysInYear(year: Int): Int {
        // The calendar starts at the current instant, and only year, month and day are
        // overwritten. The zone is set first so the fields are read as Stockholm time. The day of
        // year of 31 December is 365, or 366 in a leap year.
        val cal = Calendar.getInstance().apply {
            timeZone = stockholmTimeZone
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, Calendar.DECEMBER)
            set(Calendar.DAY_OF_MONTH, 31)
        }
        return cal.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Negative inputs are clamped to zero. Hours alone appear when minutes are zero, and hours and
     * minutes are joined by a space. With zero hours the minutes string is always used, so 0 hours
     * and 0 minutes still produces a minutes text showing 0.
     */
    private fun formatDuration(context: Context, hours: Long, minutes: Long): String {
        val safeHours = hours.coerceAtLeast(0L)
        val safeMinutes = minutes.coerceAtLeast(0L)
        val builder = StringBuilder()

        if (safeHours > 0) {
            builder.append(context.getString(Strings.hours_short, safeHours))
            if (safeMinutes > 0) {
                builder.append(" ")
            }
        }

        if (safeHours > 0) {
            if (safeMinutes > 0) builder.append(context.getString(Strings.minutes_abbrev, safeMinutes))
        } else {
            builder.append(context.getString(Strings.minutes_short, safeMinutes))
        }

        return builder.toString()
    }

    fun formatLongDateTime(date: Date): String {
        return formatDate(date, timeDayMonthYearFormat)
    }

    /**
     * Label for today/tomorrow, or empty when the day is neither.
     */
    fun relativeDayLabel(context: Context, date: Date): String {
        return when {
            isToday(date) -> context.getString(Strings.today)
            isTomorrow(date) -> context.getString(Strings.tomorrow)
            else -> ""
        }
    }

    /**
     * Relative-day label as a lowercase string. Falls back to an "EEEE dd MMM" format
     * when the date is neither today nor tomorrow.
     */
    fun relativeDayLabelLowerCase(context: Context, date: Date): String {
        // An empty label, meaning neither today nor tomorrow, turns into null. The date is then
        // formatted as weekday, day and short month in the Stockholm zone instead of lowercasing
        // the label.
        val relativeDay = relativeDayLabel(context, date).takeIf { it.isNotEmpty() }
        return relativeDay?.lowercase(ServiceLocator.getLocaleProvider().getLocale())
            ?: formatDate(date, "EEEE dd MMM")
    }

    fun formatCompactDateTime(date: Date?): String {
        return formatDateUtc(date, compactDateTimeFormat)
    }

    fun formatDateAndTime(date: Date?): String {
        // includeToday is false, so a date on the current day shows only its time. A null date
        // gives an empty day part, and formatDate returns the unknown-date string.
        val dateStr = formatRelativeDay(date, capitalize = false, includeToday = false)
        val timeStr = formatDate(date, timeOfDayFormat)
        return if (dateStr.isNotEmpty()) "$dateStr $timeStr" else timeStr
    }

    // Detects the format, hyphens, colons and dots are removed due to varying number of them depending on the format.
    fun detectDateFormat(date: String?): String {
        if (date != null) {
            // A hyphen alone also counts. This flag is what separates the ISO patterns from the
            // compact ones of the same stripped length.
            val containedColon = date.contains(":") || date.contains("-")
            val trimDate = date.replace("-", "").replace(":", "").replace(".", "")

            // start acts as a phase flag. While it is 0, iter moves forward past leading
            // characters at or below ' '. The first visible character switches it to 1, and end
            // then moves back past trailing ones. Whitespace inside the text is kept and counts
            // toward the length.
            var iter = 0
            var start = 0
            var end = trimDate.length - 1

            // Loop backwards from both ends of the string searching for whitespace. Store the position for both
            // front and back whitespace.
            while (iter <= end) {
                if (trimDate[if (start == 0) iter else end] <= ' ') {
                    if (start == 0) {
                        iter++
                    } else {
                        end--
                    }
                } else {
                    if (start == 0) {
                        start = 1
                    } else {
                        break
                    }
                }
            }

            val subString = trimDate.subSequence(iter, end + 1).toString()
            val subStringLength = subString.length

            // For example, "2016-09-05T12:30:00.000Z" strips to 19 characters and contained a
            // colon, so it maps to the ISO milliseconds pattern. Lengths other than 14, 16 and 19,
            // such as a bare "2016-09-05", are logged and yield an empty pattern.
            return when (subStringLength) {
                compactMinutesLength -> {
                    // Can be: yyyy-MM-dd'T'HH:mm'Z' or yyyyMMdd'T'HHmm'Z'
                    if (containedColon) isoMinutesFormat else compactMinutesFormat
                }
                compactSecondsLength -> {
                    // Can be: yyyy-MM-dd'T'HH:mm:ss'Z' or yyyyMMdd'T'HHmmss'Z'
                    if (containedColon) isoDateTimeUtcFormat else compactDateTimeAltFormat
                }
                compactMillisLength -> {
                    // Can be: yyyy-MM-dd'T'HH:mm:ss.SSS'Z' or yyyyMMdd'T'HHmmssSSS'Z'
                    if (containedColon) isoDateTimeMillisFormat else compactDateTimeMillisFormat
                }
                else -> {
                    Logger.logError(TAG, "Error when retrieving date format, format not supported: $date")
                    ""
                }
            }
        }
        return ""
    }

    /** [parseDateInZone] in its default zone (UTC); throws ParseException. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDateInDefaultZone(dateString: String): Date = parseDateInZone(dateString)

    /** [parseDateInZone] for a text with or without its zone (UTC when none); throws ParseException. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDateOptionalZone(text: String): Date = parseDateInZone(text)

    @JvmStatic
    fun parseDefaultZone(text: String?): Date? = parseDateOrNull(text)

    fun parseDateOrNull(text: String?): Date? =
        try {
            // Null or empty text short-circuits to null without parsing. Only a ParseException is
            // caught, logged with the offending text, and turned into null.
            if (text != null && text.isNotEmpty()) parseDateInZone(text) else null
        } catch (ex: ParseException) {
            Logger.logException(DateFormatter::class.java.simpleName, "Can't parse date from server: $text", ex)
            null
        }

    fun formatRelativeDateTime(date: Date?, isLongMonthFormat: Boolean): String {
        val currentDate = TimeProvider.getInstance().date
        val context = ServiceLocator.getAppContext()

        // The reference is TimeProvider's date, while isSameYear below reads years in the device
        // zone. A null date is treated as the current device time by daysBetween, and formatDate
        // then returns the unknown-date string.
        val daysBetween =
            daysBetween(currentDate, date) // Returns negative if date is before, positive if after

        // Today and tomorrow show only the time, because a word prefix is added below. Past days,
        // including yesterday, and later days use the day-month patterns, and the year is added
        // only when it differs from the current one.
        val format =
            if (daysBetween == 0 || daysBetween == 1) timeOfDayFormat
            else if (!isSameYear(currentDate, date))
                if (isLongMonthFormat) dayMonthYearTimeFormat else "dd MMM yyyy HH:mm"
            else if (isLongMonthFormat) "dd MMMM HH:mm"
            else
                "dd MMM HH:mm"

        val dateStr = formatDate(date, format)
        val resultBuilder = StringBuilder()
        when (daysBetween) {
            0 -> resultBuilder.append(context.getString(Strings.today_lowercase)).append(", ")
            1 -> resultBuilder.append(context.getString(Strings.tomorrow_lowercase)).append(", ")
        }
        resultBuilder.append(dateStr)
        return resultBuilder.toString()
    }

    /**
     * Given a Date instances formats it to one of the following selected by how close the date is in relation to now:
     * "Igår" ("Yesterday")
     * "Idag" ("Today"), only when includeToday is set, otherwise empty
     * "Imorgon" ("Tomorrow")
     * Weekday and date within a week e.g "Måndag, 5 september"
     * Weekday and date e.g "Måndag 5 sep"
     * Weekday, date and year e.g "Måndag 5 sep 2016"
     */
    fun formatRelativeDay(date: Date?, capitalize: Boolean, includeToday: Boolean): String {
        if (date == null) return ""

        val now = TimeProvider.getInstance().date
        val daysBetween = daysBetween(now, date)

        // The years come from a calendar in the device default zone, while daysBetween uses
        // Stockholm days.
        val calendarPrototype = GregorianCalendar()
        calendarPrototype.time = now
        val currentYear = calendarPrototype.get(Calendar.YEAR)

        calendarPrototype.time = date
        val dayYear = calendarPrototype.get(Calendar.YEAR)

        val context = ServiceLocator.getAppContext()
        val locale = ServiceLocator.getLocaleProvider().getLocale()

        // Days before yesterday and days more than a week ahead fall to the year check. For
        // example, a date 8 days ahead in the current year gives weekday, day and short month,
        // while one in another year also shows the year.
        return when {
            daysBetween == -1 -> {
                val yesterday = context.getString(Strings.yesterday)
                if (capitalize) yesterday else yesterday.lowercase(locale)
            }
            daysBetween == 0 -> {
                if (includeToday) {
                    val today = context.getString(Strings.today)
                    if (capitalize) today else today.lowercase(locale)
                } else ""
            }
            daysBetween == 1 -> {
                val tomorrow = context.getString(Strings.tomorrow)
                if (capitalize) tomorrow else tomorrow.lowercase(locale)
            }
            // Within the coming week: weekday and date.
            daysBetween in 2..7 -> formatDate(date, "EEEE, d MMMM")
            dayYear == currentYear -> formatDate(date, "EEEE d MMM")
            else -> formatDate(date, "EEEE d MMM y")
        }
    }

    fun formatDuration(context: Context, milliSeconds: Long): String = formatDurationMillis(context, milliSeconds)

    fun formatDurationMillis(context: Context, milliSeconds: Long): String {
        // For example, 5_430_000 ms gives 1 hour, and the remainder of 1_830_000 gives 30 minutes.
        // Leftover seconds are dropped, and negative totals end up clamped to zero.
        val hours = milliSeconds / 3_600_000
        val minutes = (milliSeconds % 3_600_000) / 60_000
        return formatDuration(context, hours, minutes)
    }

    /**
     * Returns null only for a null duration. When both hours and minutes are zero, the result is
     * an empty string.
     */
    fun formatDurationPlurals(duration: JourneyViewModel.Duration?, context: Context): String? {
        if (duration == null) return null
        val hours = duration.hours
        val minutes = duration.minutes
        val builder = StringBuilder()
        if (hours > 0) {
            builder.append(context.resources.getQuantityString(Plurals.hours, hours, hours))
        }
        if (minutes > 0) {
            if (hours > 0) {
                builder.append(" ")
            }
            builder.append(context.resources.getQuantityString(Plurals.minutes, minutes, minutes))
        }
        return builder.toString()
    }

    fun formatJourneyDuration(context: Context, duration: JourneyViewModel.Duration?): String? {
        if (duration == null) return null
        val hours = duration.hours
        val minutes = duration.minutes
        return formatDuration(context, hours.toLong(), minutes.toLong())
    }

    fun formatDate(date: Date?, format: String): String {
        // Each call builds its own SimpleDateFormat through createFormatter, so no formatter
        // instance is shared between threads. A null date gives the localized unknown-date text
        // rather than an empty string.
        return date?.let { createFormatter(format, ServiceLocator.getLocaleProvider().getLocale()).format(it) }
            ?: ServiceLocator.getAppContext().getString(Strings.unknown_date)
    }

    fun formatDateWithLocale(date: Date?, format: String, locale: Locale): String {
        return date?.let { createFormatter(format, locale).format(it) }
            ?: ServiceLocator.getAppContext().getString(Strings.unknown_date)
    }

    fun formatTime(date: Date?): String {
        // Unlike formatDate, a null date here yields an empty string.
        return date?.let { formatDate(date, timeOfDayFormat) } ?: ""
    }

    // Formats a date relative to another date: yesterday/today/tomorrow followed by the weekday,
    // or the weekday and date when more than one day apart, e.g "idag måndag" or "måndag 17 oktober"
    fun formatDayRelativeTo(date: Date?, otherDate: Date?, lowercase: Boolean): String {
        val sb = StringBuilder()
        // Here date is the reference and otherDate is the day being described, so 1 means
        // otherDate falls on the next Stockholm day after date. Day and month are appended to the
        // weekday only when the two dates are more than one day apart.
        val daysBetween = daysBetween(date, otherDate)
        val dateFormat = "EEEE" + if (kotlin.math.abs(daysBetween) > 1) " d MMMM" else ""
        val dateString = formatDate(otherDate, dateFormat)
        val context = ServiceLocator.getAppContext()
        when (daysBetween) {
            -1 -> {
                if (lowercase) {
                    // String.lowercase() without an argument uses the invariant locale, not the
                    // app locale that relativeDayLabelLowerCase applies.
                    sb.append(context.getString(Strings.yesterday).lowercase())
                } else {
                    sb.append(context.getString(Strings.yesterday))
                }
                sb.append(" ")
            }
            0 -> {
                if (lowercase) {
                    sb.append(context.getString(Strings.today).lowercase())
                } else {
                    sb.append(context.getString(Strings.today))
                }
                sb.append(" ")
            }
            1 -> {
                if (lowercase) {
                    sb.append(context.getString(Strings.tomorrow).lowercase())
                } else {
                    sb.append(context.getString(Strings.tomorrow))
                }
                sb.append(" ")
            }
        }
        sb.append(dateString)
        return if (!lowercase) NumberUtils.capitalizeFirst(sb.toString()) else sb.toString()
    }

    fun formatDateUtc(date: Date?, format: String): String {
        return date?.let {
            // Locale.US keeps digits and month names fixed regardless of the user's language, and
            // UTC matches the literal 'Z' in the patterns.
            SimpleDateFormat(format, Locale.US).apply { timeZone = utcTimeZone }.format(it)
        } ?: ServiceLocator.getAppContext().getString(Strings.unknown_date)
    }

    // Returns the greatest of the two dates. Handles null values by returning the non-null value or null if both are null
    fun maxDate(date: Date?, otherDate: Date?): Date? {
        // When the dates are equal, otherDate is returned. If only one is null, the other one is
        // returned.
        return if (date == null || (otherDate != null && !date.after(otherDate))) {
            otherDate
        } else {
            date
        }
    }

    fun formatIsoDate(date: Date?): String {
        // Formatting happens in the Stockholm zone, not UTC. For example, 23:30 UTC on 5 January
        // is 00:30 on 6 January in Stockholm, so the text shows the 6th.
        return date?.let { formatDate(it, isoDateFormat) } ?: ""
    }

    fun formatDateTimeLong(date: Date?): String {
        return date?.let { formatDate(it, dayMonthYearTimeFormat) } ?: ""
    }

    // Returns milliseconds until the given date. If date is before the current date, the returned delta will be negative
    fun timeUntil(date: Date?): Long {
        // The difference is measured against TimeProvider's date, not the device clock. A null
        // date gives 0.
        return date?.time?.minus(TimeProvider.getInstance().date.time)
            ?: 0
    }

    fun formatTimeOrDate(date: Date?): String {
        return date?.let {
            // The today check uses the device zone, while both output formats are rendered in
            // Stockholm time.
            if (isToday(it)) {
                formatTime(it)
            } else {
                formatDate(it, dayMonthTimeFormat)
            }
        } ?: ""
    }

    fun createFormatter(format: String, locale: Locale): SimpleDateFormat =
        SimpleDateFormat(format, locale).apply { timeZone = stockholmTimeZone }

    fun getStockholmTimeZone() = stockholmTimeZone
}
