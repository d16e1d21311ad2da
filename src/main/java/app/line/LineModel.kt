/*
 * Display data for one line built from a LineRoute, with hex color strings parsed into Android
 * color ints; the VehicleHub is stored and also passed to LineRoute.subType.
 */
package app.line

import android.graphics.Color
import se.tormevik.washington.data.model.LineRoute
import se.tormevik.washington.vehicleonmap.signalr.LineGroup
import se.tormevik.washington.vehicleonmap.signalr.LineSubType
import se.tormevik.washington.vehicleonmap.signalr.VehicleHub

data class LineModel(
    val lineId: String?,
    val lineNumber: String?,
    val name: String?,
    val group: LineGroup?,
    val subType: LineSubType?,
    val color: Int?,
    val iconColor: Int?,
    val outLineColor: Int?,
    val holder: VehicleHub
) {
    /**
     * Color.parseColor throws on a malformed colorHex or outlineColorHex, while a null
     * iconColorHex just leaves iconColor null.
     */
    constructor(line: LineRoute, holder: VehicleHub) : this(
        line.lineId, line.lineNumber,
        line.name,
        line.group,
        line.subType(holder),
        color = Color.parseColor("#" + line.colorHex),
        iconColor = line.iconColorHex?.let { Color.parseColor("#$it") },
        outLineColor = Color.parseColor("#" + line.outlineColorHex),
        holder
    )
}
