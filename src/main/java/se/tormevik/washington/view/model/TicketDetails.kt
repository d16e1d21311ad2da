package se.tormevik.washington.view.model

import androidx.annotation.StringRes
import java.io.Serializable
import java.util.Date
import se.tormevik.washington.R

/**
 * The loan state of a ticket as the wallet shows it (built by ticket/TicketStateMapper from the
 * stored loan metadata): borrowed from or lent to someone, with its dates, the other person and
 * where the loan stands.
 */
class TicketDetails(
    val category: Category,
    val created: Date?,
    val dueDate: Date?,
    val ghostRemovalDate: Date?,
    val returned: Date?,
    val lastUpdated: Date?,
    val loanerName: String?,
    val loanerPhoneNumber: String?,
    val status: Status?
) : Serializable {

    enum class Category { BORROWED, LENT }

    enum class Status { RETURNING, TRANSFERRING, RECEIVED, SENT }

    enum class BorrowStatus { BORROWED, LENT, DEFAULT }

    enum class ReturnStatus(@StringRes val status: Int) {
        RETURNING(R.string.ticket_returning)
    }

    val borrowStatus: BorrowStatus
        get() = when (category) {
            Category.BORROWED -> BorrowStatus.BORROWED
            Category.LENT -> BorrowStatus.LENT
        }

    val returnStatus: ReturnStatus?
        get() = if (status == Status.RETURNING) ReturnStatus.RETURNING else null

    /** A lent ticket comes back at its due date. */
    val lentUntil: Date?
        get() = dueDate

    /** When the loan began. */
    val lendingDate: Date?
        get() = created

    /** Set once a lent ticket has come back to its owner. */
    val lendingInfo: Date?
        get() = returned

    /** The date the loan state refers to: its last change, else its start. */
    fun date(): Date? = lastUpdated ?: created
}
