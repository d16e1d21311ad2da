package se.tormevik.washington.ticket.zonepicker

/** What a zone picker row is: a chosen travel point (stop, address, place) or the button that adds one. */
enum class StopEntryKind {
    TRAVEL_POINT,
    ADD_STOP
}
