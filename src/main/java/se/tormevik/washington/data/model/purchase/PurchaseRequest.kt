package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * The purchase data a card payment is started with: who pays from where (application, app version,
 * user agent), the purchase and payment-provider sessions, and the stored card token (null when a
 * first card is acquired).
 */
data class PurchaseRequest(
    val application: String,
    val mobileAppVersion: String,
    val sessionId: String,
    val pspSessionId: String?,
    val acquiredFirstCardToken: Boolean,
    val userAgent: String,
    val token: String?
) : Serializable
