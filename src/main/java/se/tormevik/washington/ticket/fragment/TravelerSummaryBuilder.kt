/*
 * Collects travelers and joins them into one summary string, where each entry is a count label
 * followed by a name.
 */
package se.tormevik.washington.ticket.fragment

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.washington.R
import se.tormevik.washington.view.model.Traveler

@StabilityInferred(parameters = 0)
class TravelerSummaryBuilder(private val context: Context) {
    private val travelers = mutableListOf<Traveler>()

    fun addTravelers(travelers: List<Traveler>) {
        this.travelers.addAll(travelers)
    }

    fun addTraveler(traveler: Traveler) {
        travelers.add(traveler)
    }

    fun buildSummary(): String {
        val summary =
            travelers.map { "${it.countLabel()} ${it.name}" }.toMutableList()
        // With two or more entries, the last one is removed and the rest are joined with ", ", and
        // both parts fill the multiple-travelers format string. For example, entries A, B and C
        // give "A, B" and "C". A single entry is returned as it is, and no entries give an empty
        // string.
        return if (summary.size > 1) {
            val firstTravelers = summary[summary.lastIndex]
            summary.removeAt(summary.lastIndex)
            context.getString(
                R.string.ticket_travelers_multiple,
                summary.joinToString(),
                firstTravelers
            )
        } else
            summary.firstOrNull() ?: ""
    }
}
