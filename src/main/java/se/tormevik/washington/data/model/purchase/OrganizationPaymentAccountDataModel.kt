package se.tormevik.washington.data.model.purchase

/**
 * Data-class that contains a payment account of an organization traveller
 *
 * @param travellerToken: The traveller token for this organization account.
 * @param travellerId: The organization traveller identifier.
 * @param accountId: The account identifier.
 * @param companyName: The company name for this account.
 * @param displayName: The name to display for this account, if any.
 */
data class OrganizationPaymentAccountDataModel(val travellerToken: String,
                                               val travellerId: Int,
                                               val accountId: Int,
                                               val companyName: String,
                                               val displayName: String?
)
