package tracking

/** A purchase event for the tracker: the id of the purchase, ticket order or receipt it is about. */
data class TrackingEvent(val id: String?)
