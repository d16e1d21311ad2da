package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * How a purchase is paid, as the payment types describe it: the payment type's [name], the payer
 * or payment order id it pays with (if any) and the payment [method] ("CreditCard", ...).
 */
data class Settings2(
    val name: String,
    val id: String? = null,
    val method: String? = null
) : Serializable
