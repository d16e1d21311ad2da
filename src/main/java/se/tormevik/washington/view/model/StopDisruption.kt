package se.tormevik.washington.view.model

import android.content.Context
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit
import se.tormevik.washington.data.model.purchase.PurchaseType2
import se.tormevik.washington.data.model.purchase.TicketDuration

/**
 * The duration of a ticket or add-on: how its validity is bought ([purchaseType]), the fixed
 * activation window (FIXED), the period from activation (RELATIVE), the label of a flexible start
 * (FLEXIBLE), and its length.
 */
data class StopDisruption(
    val purchaseType: PurchaseType2? = null,
    val activationFrom: Date? = null,
    val activationTo: Date? = null,
    val validity: ValidityPeriod? = null,
    val label: String? = null,
    val timeSpan: TicketDuration.TimeSpan? = null
) : Serializable {

    /** The length in whole hours; 0 when the length is not known. */
    val durationHours: Long
        get() = TimeUnit.SECONDS.toHours(timeSpan?.seconds ?: 0)

    /** The length as text (e.g. "3 days"); empty when it is not known. */
    fun describe(context: Context): String =
        timeSpan?.seconds?.takeIf { it > 0 }?.let { ValidityPeriod.format(context, ValidityPeriod.ofSeconds(it)) }.orEmpty()
}

/** The name ticket code gives the duration of a ticket. */
typealias Duration = StopDisruption
