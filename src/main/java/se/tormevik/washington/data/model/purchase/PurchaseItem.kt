package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/** One payment line of a purchase (a card payment, a voucher, a Swish payment), sent with the order. */
interface PurchaseItem : Serializable
