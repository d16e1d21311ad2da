package se.tormevik.washington.ticket.data

/**
 * The account part of a resource sync answer: whose resources these are.
 */
data class AccountInformation(
    val accountId: String?,
    val travellerId: String?
)
