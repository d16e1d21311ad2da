package se.tormevik.washington.data.model

/** The answer of a return of a lent ticket: the ticket and when it came back. */
data class ReturnResponse(
    val ticketId: String? = null,
    val returned: String? = null
) : BaseModel()
