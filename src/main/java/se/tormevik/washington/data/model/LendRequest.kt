package se.tormevik.washington.data.model

/** Lends a ticket or resource to someone, named by name and phone number, until the due date. */
data class LendRequest(
    val name: String?,
    val phoneNumber: String?,
    val dueDate: String? = null
)
