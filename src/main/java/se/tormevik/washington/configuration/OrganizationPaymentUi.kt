/*
 * Shows an organization payment account as a payment option, using the organization icon, the
 * account's title as header and its subtitle.
 */
package se.tormevik.washington.configuration

import se.tormevik.washington.R
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

class OrganizationPaymentUi(account: OrganizationPaymentAccountViewModel) :
    PaymentOptionUi(iconRes = R.drawable.ic_organization, account.run{ account.title } , account.subtitle) {}
