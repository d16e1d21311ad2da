package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * An organization payment account as the payment options and the account form show it. Stored as
 * JSON by OrganizationPaymentAccountsStore and passed as a navigation argument.
 */
data class OrganizationPaymentAccountViewModel(
    val accountNumber: Int,
    val travellerTokenValue: String,
    val companyLabel: String,
    val displayLabel: String
) : Serializable {
    val title: String get() = displayLabel
    val subtitle: String get() = companyLabel
}
