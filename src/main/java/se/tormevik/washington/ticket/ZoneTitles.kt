package se.tormevik.washington.ticket

import android.content.Context
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.R

/** Whether the zone is the Öresund zone (tickets across the strait). */
fun isOresundZone(zoneId: String?): Boolean = zoneId?.let { CaseInsensitiveId(it) }.isOresundId()

/**
 * The configurator's title of a zone: its name, followed by the other zones the ticket covers when
 * [showDetails] is set (for example "Malmö and Lund").
 */
fun formatZoneTitle(
    context: Context,
    zoneName: String,
    zoneId: String?,
    zoneType: String?,
    zoneOptions: List<String>,
    showDetails: Boolean
): String {
    val others = zoneOptions.filter { !it.equals(zoneId, ignoreCase = true) && !it.equals(zoneName, ignoreCase = true) }
    return if (showDetails && others.isNotEmpty()) {
        context.getString(R.string.additional_zone, zoneName, others.joinToString(", "))
    } else {
        zoneName
    }
}
