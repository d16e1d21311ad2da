package se.tormevik.washington.data.model

/**
 * The kind of transport or ticket an icon stands for, as the backend names it in iconName /
 * ticketTypeCode. Unknown names map to UNKNOWN.
 */
enum class TicketType(val code: String) {
    BUS("Bus"),
    CITY_BUS("CityBus"),
    REGIONAL_BUS("RegionalBus"),
    TRAIN("Train"),
    TRAM("Tram"),
    METRO("Metro"),
    FERRY("Ferry"),
    Walk("Walk"),
    Paratransit("Paratransit"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromString(name: String?): TicketType =
            values().firstOrNull { it != UNKNOWN && (it.code.equals(name, true) || it.name.equals(name, true)) }
                ?: UNKNOWN

        @JvmStatic
        fun fromCode(code: String?): TicketType = fromString(code)
    }
}
