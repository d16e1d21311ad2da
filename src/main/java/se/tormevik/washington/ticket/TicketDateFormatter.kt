package se.tormevik.washington.ticket

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import resources.AppResources.Strings
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.R
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.injection.ServiceLocator

/**
 * Dates and remaining times of tickets (wallet, ticket details, add-ons, activation texts). Like
 * [DateFormatter] every date is shown in Stockholm time in the app's locale; a null date gives the
 * unknown_date text.
 */
object TicketDateFormatter {
    private const val shortDateTimeFormat = "d MMM HH:mm"
    private const val shortDateFormat = "d MMM"
    private const val longDateFormat = "d MMMM yyyy"
    private const val timeFormat = "HH:mm"

    /** The formatter of ticket validity times ("5 Mar 14:30"); pass it to [formatWith]. */
    @JvmStatic
    fun formatter(): SimpleDateFormat =
        DateFormatter.createFormatter(shortDateTimeFormat, ServiceLocator.getLocaleProvider().getLocale())

    /**
     * [date] in [formatter]. With [relativeDay] a date today or tomorrow is shown as that day and the
     * time ("today, 14:30").
     */
    @JvmStatic
    fun formatWith(formatter: SimpleDateFormat, date: Date?, relativeDay: Boolean): String {
        if (date == null) return ServiceLocator.getAppContext().getString(Strings.unknown_date)
        if (relativeDay) {
            val context = ServiceLocator.getAppContext()
            when (DateFormatter.daysBetween(TimeProvider.getInstance().date, date)) {
                0 -> return context.getString(Strings.today_lowercase) + ", " + DateFormatter.formatTime(date)
                1 -> return context.getString(Strings.tomorrow_lowercase) + ", " + DateFormatter.formatTime(date)
            }
        }
        return formatter.format(date)
    }

    /** [date] as a short date and time, today and tomorrow by name. */
    @JvmStatic
    fun formatDateTimeFromDate(date: Date?, relativeDay: Boolean): String = formatWith(formatter(), date, relativeDay)

    @JvmStatic
    fun formatShortDateTime(date: Date?): String = DateFormatter.formatDate(date, shortDateTimeFormat)

    @JvmStatic
    fun formatDateTime(date: Date?): String = DateFormatter.formatDate(date, shortDateTimeFormat)

    @JvmStatic
    fun formatDate(date: Date?): String = DateFormatter.formatDate(date, shortDateFormat)

    @JvmStatic
    fun formatDateOnly(date: Date?): String = DateFormatter.formatDate(date, longDateFormat)

    /** Midnight (Stockholm time) starting the day of [date]. */
    @JvmStatic
    fun startOfDay(date: Date): Date =
        Calendar.getInstance(DateFormatter.getStockholmTimeZone()).apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

    /**
     * [from] to [to] ("5 Mar 14:30 – 6 Mar 14:29"); with [includeTime] false the dates only. A null
     * [from] gives [to] alone.
     */
    @JvmStatic
    fun formatRange(context: Context, from: Date?, to: Date?, includeTime: Boolean): String {
        val format = if (includeTime) shortDateTimeFormat else shortDateFormat
        val end = to?.let { DateFormatter.formatDate(it, format) } ?: context.getString(Strings.unknown_date)
        return if (from == null) end else DateFormatter.formatDate(from, format) + " – " + end
    }

    /**
     * One end of a validity period: the date ([shortenDate]: "5 Mar", else "5 March 2024"), with
     * [includeDay] the weekday before it and with [includeTime] the time after it.
     */
    @JvmStatic
    fun formatValidity(context: Context, date: Date?, includeTime: Boolean, includeDay: Boolean, shortenDate: Boolean): String {
        if (date == null) return context.getString(Strings.unknown_date)
        val format = StringBuilder()
        if (includeDay) format.append("EEEE ")
        format.append(if (shortenDate) shortDateFormat else longDateFormat)
        if (includeTime) format.append(' ').append(timeFormat)
        return DateFormatter.formatDate(date, format.toString())
    }

    /**
     * Time left from [now] to [end] (milliseconds): days, hours and minutes, the minutes rounded up;
     * empty when no time is left. [shortDay] writes days as "2 d"; [compact] leaves the minutes out
     * when whole days are left.
     */
    @JvmStatic
    fun formatRemaining(context: Context, now: Long, end: Long, shortDay: Boolean, compact: Boolean): String {
        val left = end - now
        if (left <= 0) return ""
        val totalMinutes = (left + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1)
        val days = (totalMinutes / TimeUnit.DAYS.toMinutes(1)).toInt()
        val hours = (totalMinutes % TimeUnit.DAYS.toMinutes(1) / 60).toInt()
        val minutes = (totalMinutes % 60).toInt()
        val parts = mutableListOf<String>()
        if (days > 0) {
            parts += if (shortDay) context.getString(R.string.days_short, days)
            else context.resources.getQuantityString(R.plurals.days, days, days)
        }
        if (hours > 0) parts += context.getString(Strings.hours_short, hours)
        if (minutes > 0 && !(compact && days > 0)) parts += context.getString(Strings.minutes_short, minutes)
        return parts.joinToString(" ")
    }

    /** The validity line of a wallet ticket: the time left, or when it expired. */
    @JvmStatic
    fun format(context: Context, now: Long, end: Long): String {
        val remaining = formatRemaining(context, now, end, shortDay = true, compact = true)
        return if (remaining.isNotEmpty()) context.getString(R.string.ticket_remaining, remaining)
        else context.getString(R.string.wallet_ticket_expired_time, formatDateTime(Date(end)))
    }
}
