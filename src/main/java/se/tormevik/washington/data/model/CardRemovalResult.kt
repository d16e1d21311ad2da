package se.tormevik.washington.data.model

/**
 * The answer of the calls that only report success or an error (app ping, bundles received,
 * receipt mail, push token, deviation follow): no data beside the error body. A card token
 * request (v1/Purchases/authorize) also names the order's card: its id, token, masked number and
 * expiry date.
 */
class CardRemovalResult(
    val cardId: String? = null,
    val token: String? = null,
    val maskedPan: String? = null,
    val expiryDate: String? = null
) : BaseModel()
