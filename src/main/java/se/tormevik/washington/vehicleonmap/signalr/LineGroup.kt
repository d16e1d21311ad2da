package se.tormevik.washington.vehicleonmap.signalr

/** The transport group of a line as the vehicle hub names it (the catalogue's line groups). */
enum class LineGroup { BUS, TRAM, TRAIN }
