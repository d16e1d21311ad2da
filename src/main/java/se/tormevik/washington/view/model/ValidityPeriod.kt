package se.tormevik.washington.view.model

import android.content.Context
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import se.tormevik.washington.R

/**
 * A length of validity counted from a start (activation, purchase): an amount of one calendar unit,
 * e.g. 90 minutes, 3 days or 1 month.
 */
data class ValidityPeriod(val amount: Int, val unit: Unit) : Serializable {

    enum class Unit(val calendarField: Int) {
        MINUTES(Calendar.MINUTE), HOURS(Calendar.HOUR_OF_DAY), DAYS(Calendar.DAY_OF_MONTH),
        MONTHS(Calendar.MONTH), YEARS(Calendar.YEAR)
    }

    /** The end of the period when it starts at [start] (calendar arithmetic, so a month is a month). */
    fun resolveEnd(start: Date): Date? = Calendar.getInstance().run {
        time = start
        add(unit.calendarField, amount)
        time
    }

    companion object {
        private val ISO = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?)?")

        /** The period as text, e.g. "3 days". */
        @JvmStatic
        fun format(context: Context, period: ValidityPeriod): String {
            val plural = when (period.unit) {
                Unit.MINUTES -> R.plurals.minutes
                Unit.HOURS -> R.plurals.hours
                Unit.DAYS -> R.plurals.days
                Unit.MONTHS -> R.plurals.months
                Unit.YEARS -> R.plurals.years
            }
            return context.resources.getQuantityString(plural, period.amount, period.amount)
        }

        /** A whole number of seconds in the largest unit that divides it (days, hours, minutes). */
        @JvmStatic
        fun ofSeconds(seconds: Long): ValidityPeriod {
            val minutes = seconds / 60
            return when {
                minutes > 0 && minutes % (24 * 60) == 0L -> ValidityPeriod((minutes / (24 * 60)).toInt(), Unit.DAYS)
                minutes > 0 && minutes % 60 == 0L -> ValidityPeriod((minutes / 60).toInt(), Unit.HOURS)
                else -> ValidityPeriod(minutes.toInt(), Unit.MINUTES)
            }
        }

        /**
         * An ISO-8601 period of one unit ("P1D", "PT90M", "P1M"); null when the text is missing, not
         * a period, or combines units.
         */
        @JvmStatic
        fun parse(iso: String?): ValidityPeriod? {
            val match = iso?.let { ISO.matchEntire(it.trim()) } ?: return null
            val units = listOf(Unit.YEARS, Unit.MONTHS, Unit.DAYS, Unit.HOURS, Unit.MINUTES)
            val parts = match.groupValues.drop(1).zip(units).filter { it.first.isNotEmpty() }
            return parts.singleOrNull()?.let { (amount, unit) -> ValidityPeriod(amount.toInt(), unit) }
        }
    }
}
