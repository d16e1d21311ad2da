package se.tormevik.utilities

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Patterns
import android.util.TypedValue
import android.widget.TextView
import java.math.BigDecimal
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Small helpers for numbers, texts and collections that may be null, and a few checks of the
 * device's display settings.
 */
@OptIn(ExperimentalContracts::class)
object NumberUtils {

    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun orZero(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun toIntOrZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun toLongOrZero(value: Int?): Long = value?.toLong() ?: 0L

    @JvmStatic
    fun toMillisOrZero(value: Long?): Long = value ?: 0L

    /** A number of seconds in milliseconds; null is 0. */
    @JvmStatic
    fun toMillis(seconds: Number?): Long = (seconds?.toLong() ?: 0L) * 1000L

    /** A whole number given as text or as a number; null or unreadable text is 0. */
    @JvmStatic
    fun toInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun toInt(value: Number?): Int = value?.toInt() ?: 0

    @JvmStatic
    fun toBigDecimal(value: BigDecimal?): BigDecimal = value ?: BigDecimal.ZERO

    /** A price as shown: no value is zero, and trailing zeros of the decimals are dropped. */
    @JvmStatic
    fun toPriceValue(value: BigDecimal?): BigDecimal =
        (value ?: BigDecimal.ZERO).let { if (it.signum() == 0) BigDecimal.ZERO else it.stripTrailingZeros().let { s -> if (s.scale() < 0) s.setScale(0) else s } }

    @JvmStatic
    fun sum(values: Collection<BigDecimal?>): BigDecimal =
        values.fold(BigDecimal.ZERO) { acc, value -> acc.add(value ?: BigDecimal.ZERO) }

    /** A count as a whole number: decimals are dropped and negative counts become zero. */
    @JvmStatic
    fun normalize(value: BigDecimal?): BigDecimal =
        (value ?: BigDecimal.ZERO).setScale(0, java.math.RoundingMode.DOWN).max(BigDecimal.ZERO)

    @JvmStatic
    fun floatDimen(resources: Resources, dimenRes: Int): Float {
        val value = TypedValue()
        resources.getValue(dimenRes, value, true)
        return value.float
    }

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean {
        contract { returns(true) implies (text != null) }
        return !text.isNullOrBlank()
    }

    @JvmStatic
    fun hasItems(items: Collection<*>?): Boolean {
        contract { returns(true) implies (items != null) }
        return !items.isNullOrEmpty()
    }

    @JvmStatic
    fun isNotNullOrEmpty(items: Collection<*>?): Boolean {
        contract { returns(true) implies (items != null) }
        return !items.isNullOrEmpty()
    }

    @JvmStatic
    fun <T> orEmpty(items: List<T>?): List<T> = items ?: emptyList()

    @JvmStatic
    fun orDefault(text: String?, default: String): String = if (text.isNullOrEmpty()) default else text

    @JvmStatic
    fun <K, V> copyMap(map: Map<K, V>?): Map<K, V> = LinkedHashMap(map ?: emptyMap())

    /** The text with the suffix appended when the condition holds. */
    @JvmStatic
    fun appendIf(text: String?, condition: Boolean, suffix: String): String =
        if (condition) text.orEmpty() + suffix else text.orEmpty()

    @JvmStatic
    fun capitalizeFirst(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /** An e-mail address that can be used, e.g. for receipts. */
    @JvmStatic
    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isNightMode(context)

    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean = context.isAccessibilityEnabled()

    /**
     * Links out of the journey details (walks shown on the map) are switched off by the
     * resource bool `journey_details_linking_disabled`.
     */
    @JvmStatic
    fun isLinkingDisabled(context: Context): Boolean =
        context.resources.getBoolean(se.tormevik.washington.R.bool.journey_details_linking_disabled)

    /** A Base64 encoded image; null when the text is not an image. */
    @JvmStatic
    fun decodeBitmap(base64: String): Bitmap? = try {
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }

    @JvmStatic
    fun setFontWeight(view: TextView, fontWeight: FontWeight) = view.setFontWeight(fontWeight)
}
