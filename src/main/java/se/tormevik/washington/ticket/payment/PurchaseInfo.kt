package se.tormevik.washington.ticket.payment

import java.io.Serializable
import se.tormevik.washington.configuration.PurchaseData

/**
 * What a payment flow is paying for. The payment types read the amounts from
 * [purchaseData]'s price calculation.
 */
interface PurchaseInfo : Serializable {
    val purchaseData: PurchaseData
}
