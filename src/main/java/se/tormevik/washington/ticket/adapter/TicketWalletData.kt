/*
 * Adapts a ticket view model into a ticket list row. It builds the name, validity, summary and
 * activation-period texts on demand from a Context, and passes detail and action clicks to the
 * listener with the model. Status is read once into ticketStatus for equals, hashCode and
 * isExpired, while isActivatable and activeDetails ask for it again on each read.
 */
package se.tormevik.washington.ticket.adapter

import android.content.Context
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.ticket.TicketClickListener
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getValidityLabel
import se.tormevik.washington.ticket.statusOf
import se.tormevik.washington.ticket.ticketSummary
import se.tormevik.washington.utils.TicketTextFormatter
import se.tormevik.washington.view.model.TicketDetails
import se.tormevik.washington.view.model.TicketViewModel

class TicketWalletData(
    val ticketViewModel: TicketViewModel,
    private val ticketClickListener: TicketClickListener,
) : TicketListItem() {
    override val type: TicketListItemType = TicketListItemType.TICKET

    fun getDisplayName(context: Context) = ticketViewModel.getValidityLabel(context)
    /**
     * If the model's status later changes, this value keeps the one read at construction.
     */
    val ticketStatus = ticketViewModel.statusOf()

    /**
     * Null when validTo is null, otherwise validTo's time is formatted against the given now.
     */
    fun getValidityText(context: Context, now: Long): String? {
        return ticketViewModel.validTo?.let {
            TicketDateFormatter.format(context, now, it.time)
        }
    }

    fun getTicketSummary(context: Context): String {
        return ticketViewModel.ticketSummary(
            context,
            ticketViewModel.isBorrowed
        )
    }

    fun getTicketDescription(context: Context): String {
        return TicketTextFormatter.getActivationPeriodText(
            context, ticketViewModel
        )
    }

    /**
     * Matches rows by ticket id alone; for any other item type the right side is null, so the
     * result is false unless the id is null too.
     */
    override fun isSameItem(data: TicketListItem): Boolean =
        ticketViewModel.id == (data as? TicketWalletData)?.ticketViewModel?.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TicketWalletData

        // Only id, type, status and the same-traveller flag count, so a model changed in other
        // fields is still equal.
        if (ticketViewModel.id != other.ticketViewModel.id) return false
        if (type != other.type) return false
        if (ticketStatus != other.ticketStatus) return false
        if (ticketViewModel.isSameTraveller != other.ticketViewModel.isSameTraveller) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + ticketViewModel.id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + ticketStatus.hashCode()
        result = 31 * result + ticketViewModel.isSameTraveller.hashCode()
        return result
    }

    /**
     * Returns true if this ticket is unused and the current time is before its [TicketViewModel.validFrom] date.
     */
    fun isExpired(): Boolean {
        // Any status other than UNUSED, or a null validFrom, gives false.
        if (ticketStatus != TicketStatus.UNUSED) return false
        val endTime = ticketViewModel.validFrom ?: return false
        return TimeProvider.getInstance().now().before(endTime)
    }

    fun onDetailsClick() {
        ticketClickListener.onDetailsClick(ticketViewModel)
    }

    fun onActionClick() {
        ticketClickListener.onActionClick(ticketViewModel)
    }

    val isActivatable: Boolean
        get() = when (ticketViewModel.statusOf()) {
            // An active ticket is activatable only when the model is lent; every other status
            // gives false.
            TicketStatus.ACTIVE -> ticketViewModel.isLent
            else -> false
        }

    val activeDetails: TicketDetails?
        get() = when (ticketViewModel.statusOf()) {
            TicketStatus.ACTIVE -> ticketViewModel.ticketMetadata
            else -> null
        }
}
