package se.tormevik.washington.data.model.purchase

import java.io.Serializable

import se.tormevik.washington.data.model.BaseModel

/**
 * Simple class for holding data about the current purchase selection.
 */
class PurchaseSelection : BaseModel(), Serializable {

    /**
     * These ids stay null until assigned.
     */
    var areaId: String? = null

    var priceId: String? = null

    var priceModelId: String? = null

    /**
     * Defaults to an empty list rather than null, unlike the ids.
     */
    var travelAreaIds: List<String> = ArrayList()

    /**
     * Where the county offers are paid and where the payment returns to (v1/TicketOffer/County).
     */
    var paymentUrl: String? = null

    var completeUrl: String? = null
}
