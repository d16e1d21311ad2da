/*
 * Reports one or more purchased tickets by building a single JSON payload and queueing it as a
 * POST to the backend service URL through MessageQueue, instead of posting it directly. sendTicket
 * wraps its ticket in a one-element list and uses the batch path.
 */
package se.tormevik.washington.messagequeue

import com.google.gson.GsonBuilder
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.HttpRequest
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.data.model.TicketPayload
import se.tormevik.washington.data.model.purchase.PurchaseDataModel
import se.tormevik.washington.net.BackendService
import java.util.Date

class TicketMessenger(
    private val messageQueue: MessageQueue,
    private val backendApi: BackendService
) {
    fun sendTicket(ticket: PurchaseDataModel, date: Date?) {
        sendTickets(listOf(ticket), date)
    }

    fun sendTickets(tickets: List<PurchaseDataModel>, date: Date?) {
        Logger.log(TAG, "Logging ${tickets.size} tickets received")

        // Every ticket in the batch gets this same formatted date.
        val signedDate = DateFormatter.formatIsoDateTime(date)

        val ticketPayload = TicketPayload()
        // The id is null when mtb is null, and the flag is true only when signedMtb is present.
        tickets.forEach { ticket ->
            ticketPayload.add(ticket.mtb?.ticketId, ticket.signedMtb != null, signedDate)
        }

        val gson = GsonBuilder().disableHtmlEscaping().create()
        val json = gson.toJson(ticketPayload)

        messageQueue.enqueue(
            backendApi.getUrl(),
            HttpRequest.HttpMethod.POST,
            json
        )
    }

    companion object {
        private val TAG = TicketMessenger::class.java.simpleName
    }
}
