package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WalletEntryBinding
import se.tormevik.washington.R
import se.tormevik.washington.utils.ViewUtils

/**
 * Each list item is one card built from a list of tickets. onButtonClicked gets the single
 * ticket's offerId, or null when the card stands for several tickets.
 */
class WalletAdapter2(
    private val onButtonClicked: (campaignId: String?) -> Unit
) : ListAdapter<List<CampaignTicketsData>, WalletAdapter2.WalletViewHolder>(WalletAdapter2.WalletItemDiffCallback()) {
    /**
     * Read at bind time, not stored per item.
     */
    private var singleEntryMode = false

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WalletViewHolder {
        val binding = WalletEntryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WalletViewHolder(binding)
    }

    /**
     * Submits a list of wallet entries to be displayed.
     *
     * @param list An ordered list of wallet entries (Cards) and what tickets they are built up with.
     * @param singleEntryMode True if an entry made of a single ticket should show that ticket's name as title.
     */
    fun submitEntries(list: List<List<CampaignTicketsData>>, singleEntryMode: Boolean) {
        // Set before submitList so holders bound from this list already see the new mode. The diff
        // compares only the lists, so changing the mode alone never rebinds entries whose lists
        // compare equal.
        this.singleEntryMode = singleEntryMode
        submitList(list)
    }

    /**
     * Binds wallet entry UI elements.
     */
    inner class WalletViewHolder(val binding: WalletEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Perform the binding for the wallet entry (Card) component.
         */
        fun bind(list: List<CampaignTicketsData>) {
            binding.apply {
                // The card counts as single only when it has exactly one ticket and the mode is
                // on. Otherwise it gets the generic title, and a click passes null.
                val isSingleCard = list.size == 1 && this@WalletAdapter2.singleEntryMode
                with(ViewUtils) {
                    val walletHeader = walletAdapterHeader
                    // The header is never used by this card, so it is hidden on every bind to
                    // clear recycled state.
                    walletHeader.hide()
                    walletAdapterTitle.text = if (isSingleCard) {
                        // Single entry, show the name of its ticket
                        root.context.getString(R.string.wallet_entry_special_tickets_one_entry, list[0].name)
                    } else {
                        // When list of cards shown, use a generic text title
                        root.context.getString(R.string.wallet_entry_special_tickets)
                    }

                    walletAdapterIndicatorBadge.hide()
                    walletAdapterIndicator.hide()
                    walletAdapterArrow.show()
                    walletAdapterCardSpaceTop.hide()
                    walletAdapterCardSpaceBottom.hide()
                }
                // The listener captures this bind's list and flag. A rebind replaces it, so
                // recycled holders never report a previous card.
                this.root.setOnClickListener {
                    // Card clicked, forward click event handling
                    this@WalletAdapter2.onButtonClicked(if (isSingleCard) list[0].offerId else null)
                }
            }
        }
    }

    /**
     * Items count as the same only when the whole ticket lists are equal element by element.
     */
    class WalletItemDiffCallback : DiffUtil.ItemCallback<List<CampaignTicketsData>>() {
        override fun areItemsTheSame(
            oldItem: List<CampaignTicketsData>,
            newItem: List<CampaignTicketsData>
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: List<CampaignTicketsData>,
            newItem: List<CampaignTicketsData>
        ): Boolean {
            return oldItem.mapIndexed { index, c -> newItem[index] == c }.all { true }
        }
    }
}
