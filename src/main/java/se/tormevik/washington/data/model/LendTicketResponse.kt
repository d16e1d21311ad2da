package se.tormevik.washington.data.model

/** The loan a lend request created: the ticket, its due date and the person it went to. */
data class LendTicketResponse(
    val ticketId: String? = null,
    val dueDate: String? = null,
    val loanerName: String? = null,
    val loanerPhoneNumber: String? = null
) : BaseModel()

/** The loan of a resource (ticket or bundle), as v1/Resource/{id}/Lend answers it. */
data class LendResponse(
    val ticketId: String? = null,
    val dueDate: String? = null,
    val loanerName: String? = null,
    val loanerPhoneNumber: String? = null
) : BaseModel()

/** The loan information of a ticket or resource: to whom and until when it is lent. */
data class LoanInfoResponse(
    val ticketId: String? = null,
    val dueDate: String? = null,
    val loanerName: String? = null,
    val loanerPhoneNumber: String? = null,
    val canBeManuallyReturned: Boolean = false
) : BaseModel()
