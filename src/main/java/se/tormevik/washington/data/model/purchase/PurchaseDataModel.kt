package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.BaseModel
import se.tormevik.washington.ticket.data.MtbDataModel

/**
 * A purchased ticket as the backend sends it (ticket sync, purchase verification, activation) and
 * the wallet stores it: its MTB (the ticket's own data) and, once fetched, the signed MTB that its
 * barcode is drawn from.
 */
class PurchaseDataModel(
    var mtb: Mtb? = null,
    var signedMtb: MtbDataModel? = null
) : BaseModel(), Serializable {

    /**
     * The ticket's data: its id, when it was activated or blocked (date strings, null when not),
     * its validity and activation windows and its last change; the offer it was bought from, the
     * traveller (account) it belongs to and when it was bought.
     */
    class Mtb(
        val ticketId: String? = null,
        val activated: String? = null,
        val blocked: String? = null,
        val travelValidityInterval: ValidityInterval? = null,
        val activationInterval: ValidityInterval? = null,
        val lastUpdated: String? = null,
        val ticketDetails: MtbTicketDetails? = null,
        val offerId: String? = null,
        val travellerId: String? = null,
        val created: String? = null
    ) : Serializable
}
