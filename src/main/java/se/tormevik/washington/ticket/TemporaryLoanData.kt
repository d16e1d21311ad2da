/*
 * Immutable value type for a temporary loan, with data class structural equality.
 */
package se.tormevik.washington.ticket

import java.util.Date

data class TemporaryLoanData(
    val loanerName: String,
    val number: String,
    val dueDate: Date
)
