package se.tormevik.washington.view.model

/** Authorizes the payment of a purchase (PATCH v1/Purchases/authorize). */
data class AuthorizeRequest(val purchaseId: String)
