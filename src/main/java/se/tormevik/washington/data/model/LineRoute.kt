package se.tormevik.washington.data.model

import se.tormevik.washington.vehicleonmap.signalr.LineGroup
import se.tormevik.washington.vehicleonmap.signalr.LineSubType
import se.tormevik.washington.vehicleonmap.signalr.VehicleHub

/**
 * A line as the vehicle hub sends it: number, name, group, sub type id, colours (hex without '#')
 * and the route it runs.
 */
data class LineRoute(
    val lineId: String? = null,
    val lineNumber: String? = null,
    val name: String? = null,
    val group: LineGroup? = null,
    val subTypeId: String? = null,
    val colorHex: String? = null,
    val iconColorHex: String? = null,
    val outlineColorHex: String? = null,
    val route: RouteData? = null
) {
    /** The line's sub type among those the hub has listed; null when the hub has not named it. */
    fun subType(holder: VehicleHub): LineSubType? = holder.subType(subTypeId)
}
