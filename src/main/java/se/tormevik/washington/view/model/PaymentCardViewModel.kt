package se.tormevik.washington.view.model

import se.tormevik.washington.configuration.Payment

/**
 * A payment card stored for card payments: its id, the name the user gave it, the masked card
 * number and its expiry date ("MM/YY"). [enabled] says whether it is offered when paying.
 */
class PaymentCardViewModel(
    val cardId: String,
    var name: String,
    val maskedPan: String,
    val expiryDate: String,
    enabled: Boolean
) : Payment(enabled, cardId)
