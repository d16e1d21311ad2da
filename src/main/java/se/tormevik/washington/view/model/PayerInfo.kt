package se.tormevik.washington.view.model

import java.io.Serializable

/**
 * Who pays a purchase: the payment settings and whether a voucher covers part of it.
 */
data class PayerInfo(
    val settings: Settings2,
    val usingVoucher: Boolean? = null
) : Serializable
