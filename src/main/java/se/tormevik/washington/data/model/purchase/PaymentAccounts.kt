/*
 * Holds organization payment accounts on a BaseModel, with an empty list until one is assigned.
 */
package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseModel

class PaymentAccounts : BaseModel() {
    var accounts: List<OrganizationPaymentAccountDataModel> = listOf()
}
