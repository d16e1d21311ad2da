package se.tormevik.washington.utils

import android.content.Context
import androidx.annotation.StringRes
import se.tormevik.washington.R

/** How an Öresund zone is crossed, as chosen for a ticket and as shown on the zone card. */
object TransportModes {

    /** The crossing chosen for the ticket; NONE until one is set. */
    enum class Mode { NONE, BRIDGE, FERRY }

    /** The crossing shown for the selected zone. */
    enum class Transport(@StringRes private val text: Int?) {
        UNDEFINED(null),
        BRIDGE(R.string.transport_mode_bridge),
        FERRY(R.string.transport_mode_ferry);

        fun getStringValue(context: Context): String = text?.let { context.getString(it) } ?: ""
    }

    /** The crossing that a zone type ("Bridge", "Ferry") stands for; NONE for any other zone. */
    @JvmStatic
    fun fromZoneType(zoneType: Any?): Mode {
        val type = zoneType?.toString() ?: return Mode.NONE
        return Mode.values().firstOrNull { it != Mode.NONE && it.name.equals(type, ignoreCase = true) } ?: Mode.NONE
    }
}
