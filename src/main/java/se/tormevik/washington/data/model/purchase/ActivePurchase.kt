package se.tormevik.washington.data.model.purchase

/**
 * The purchase in progress that the app keeps in local storage: when it was recorded and the
 * ticket it is for, beside the registration it was made under.
 */
class ActivePurchase : RegistrationInfo() {
    var timestamp: Long = 0L
    var ticketId: String? = null
}
