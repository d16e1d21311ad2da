/*
 * Holds a verification response whose "lentTicket" key deserializes into ticket metadata, read
 * through lentTicket.
 */
package verification.model

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.ticket.data.TicketMetadata

data class VerifyLoanStatusDataModel(
    @SerializedName("lentTicket")
    val ticketMetadataDataModel: TicketMetadata? = null
) : VerifyStatusModel() {
    val lentTicket: TicketMetadata? get() = ticketMetadataDataModel
}
