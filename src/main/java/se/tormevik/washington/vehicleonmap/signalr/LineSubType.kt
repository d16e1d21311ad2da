package se.tormevik.washington.vehicleonmap.signalr

/** A sub type of lines as the vehicle hub lists them; line routes name theirs by [id]. */
data class LineSubType(val id: String, val name: String? = null)
