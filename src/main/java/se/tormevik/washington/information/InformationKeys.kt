package se.tormevik.washington.information

/** The configuration strings (settings) of the backend's information, by their names there. */
enum class StringKey {
    PASSWORD_DESCRIPTION,
    PASSWORD_REGEXP,
    SHOW_DESCRIPTION_FOR_OFFERS,
    SHOW_DESCRIPTION_TRAVELLER_TYPES,
    TICKET_INFO
}

/** The information texts of the backend's information, by their names there. */
enum class InformationKey {
    OCCUPANCY_INFO
}

/** The parts of the information a fetch asks for. */
enum class InformationType {
    DEVIATIONS,
    NEWS_AND_CAMPAIGNS,
    TICKET_OFFERS,
    SETTINGS,
    TEXTS
}
