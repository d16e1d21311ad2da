/*
 * Holds private key strings and retry settings; being private, they can be read only inside this
 * object.
 */
package se.tormevik.washington.ticket

object TicketRequestConstants {
    private const val PICKING_FROM_CONTACTS_KEY = "PICKING_FROM_CONTACTS"

    private const val CONFIRM_PHONEBOOK_NUMBER_KEY = "CONFIRM_PHONEBOOK_NUMBER"

    private const val CONTACT_PERMISSION_REQUEST = "REQUEST_CONTACT_PERMISSION"

    private const val retryDelay = 4L
    private const val maxRetries = 5
    private const val threshold = 0.5f
}
