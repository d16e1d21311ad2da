/*
 * Lays out the rows of a wallet page in a RecyclerView, choosing a layout and holder from each
 * item's type. The type's ordinal is passed as the view type to onCreateViewHolder, which turns it
 * back into the enum to inflate a layout. onBindViewHolder then picks the bind method by the
 * item's class. Ticket rows take their texts and clicks from TicketWalletData and the optional
 * add-on callback, and updates are diffed through the items' isSameItem and equals.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import se.tormevik.washington.R
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The rows of a wallet page: tickets (TicketWalletData), entries (TextWalletData, special tickets),
 * purchases in progress and recent purchases, each through its holder.
 */
class WalletListAdapter(
    private val onAddonClick: ((TicketViewModel) -> Unit)? = null
) : ListAdapter<TicketListItem, BaseItemViewHolder>(DIFF) {

    /**
     * The ordinal is turned back into the enum with entries[viewType], so both ends depend on the
     * enum's declaration order.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (TicketListItemType.entries[viewType]) {
            TicketListItemType.TICKET -> TicketRowViewHolder(inflater.inflate(R.layout.wallet_ticket_item, parent, false))
            TicketListItemType.PENDING_PURCHASE -> OngoingPurchaseViewHolder(inflater.inflate(R.layout.wallet_ongoing_purchase, parent, false))
            // SIMPLE_TEXT, SPECIAL_TICKETS and PROMOTED_CAMPAIGNS all share the text entry layout
            // and holder.
            TicketListItemType.RECENT_PURCHASE -> RecentPurchaseViewHolder(inflater.inflate(R.layout.wallet_recent_purchase, parent, false))
            else -> WalletEntryViewHolder(inflater.inflate(R.layout.wallet_text_entry, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        // Each cast assumes the holder was created for this item's type; an item of a class not
        // listed here is not bound.
        when (val item = getItem(position)) {
            is TicketWalletData -> (holder as TicketRowViewHolder).bind(item)
            is TextWalletData -> (holder as WalletEntryViewHolder).bindSimpleText(item)
            is SingleSpecialTicketEntryWalletData -> (holder as WalletEntryViewHolder).bindSpecialTickets(item)
            is PendingPurchaseItem -> (holder as OngoingPurchaseViewHolder).bind(item)
            is RecentPurchaseWalletData -> (holder as RecentPurchaseViewHolder).bind(item)
        }
    }

    /** A ticket: its name, validity and summary; the action activates an unused ticket or buys a used one again. */
    inner class TicketRowViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.walletTicketName)
        private val description: TextView = itemView.findViewById(R.id.walletTicketDescription)
        private val summary: TextView = itemView.findViewById(R.id.walletTicketSummary)
        private val action: Button = itemView.findViewById(R.id.walletTicketAction)
        private val addon: Button = itemView.findViewById(R.id.walletTicketAddon)

        fun bind(data: TicketWalletData) {
            val context = itemView.context
            // When the ticket has no name, the ticket description is shown in its place.
            name.text = data.ticketViewModel.getName() ?: data.getTicketDescription(context)
            description.text = data.getDisplayName(context)
            summary.text = data.getTicketSummary(context)
            itemView.setOnClickListener { data.onDetailsClick() }
            // UNUSED shows activate, USED or EXPIRED show buy again, and any other status, such as
            // ACTIVE, shows open ticket.
            action.setText(
                when (data.ticketStatus) {
                    TicketStatus.UNUSED -> R.string.wallet_activate
                    TicketStatus.USED, TicketStatus.EXPIRED -> R.string.wallet_buy_again
                    else -> R.string.wallet_open_ticket
                }
            )
            action.setOnClickListener { data.onActionClick() }
            // The add-on button appears only on unused tickets, and only when the adapter was
            // given a callback.
            addon.visibility = if (data.ticketStatus == TicketStatus.UNUSED && onAddonClick != null) View.VISIBLE else View.GONE
            addon.setOnClickListener { onAddonClick?.invoke(data.ticketViewModel) }
            // This runs after both texts are set; the summary is hidden when it is empty or
            // repeats the description.
            summary.visibility = if (summary.text.isNullOrEmpty() || summary.text == description.text) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<TicketListItem>() {
            // By default isSameItem falls back to equals, which compares only classes, so any two
            // items of the same class count as the same row.
            override fun areItemsTheSame(oldItem: TicketListItem, newItem: TicketListItem) = oldItem.isSameItem(newItem)
            override fun areContentsTheSame(oldItem: TicketListItem, newItem: TicketListItem) = oldItem == newItem
        }
    }
}
