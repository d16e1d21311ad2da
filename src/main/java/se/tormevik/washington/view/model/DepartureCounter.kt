package se.tormevik.washington.view.model

/** How many departures are left (null when unknown). */
data class DepartureCounter(val count: Int?)
