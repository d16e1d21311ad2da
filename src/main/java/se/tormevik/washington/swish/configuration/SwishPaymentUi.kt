package se.tormevik.washington.swish.configuration

import se.tormevik.washington.R
import se.tormevik.washington.configuration.PaymentOptionUi

/**
 * The Swish entry of the payment options list.
 */
class SwishPaymentUi : PaymentOptionUi(
    R.drawable.ic_payment_swish,
    R.string.payment_option_swish_title,
    R.string.payment_option_swish_description
)
