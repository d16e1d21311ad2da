/*
 * Lists purchased tickets through ListAdapter, which diffs each submitted list with
 * PurchasedTicketDiffCallback and passes the item at each position to the holder's bind. Binding
 * hides the recent-purchase header and fills the zone, stops, type, traveler and optional name
 * texts from the PurchasedTicket. It also shows the buy-again button and sends its tap, with the
 * bound ticket, to onBuyAgainClicked. An accessibility handler on that button builds one
 * description from the bound texts.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.PurchasedTicketBinding
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicket
import se.tormevik.washington.utils.AccessibilityDelegates
import se.tormevik.washington.utils.ViewUtils

class PurchasedTicketsAdapter(private val onBuyAgainClicked: (PurchasedTicket) -> Unit) :
    ListAdapter<PurchasedTicket, PurchasedTicketsAdapter.PurchasedTicketItemViewHolder>(
        PurchasedTicketDiffCallback()
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PurchasedTicketItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val purchasedTicketBinding = PurchasedTicketBinding.inflate(inflater, parent, false)
        return PurchasedTicketItemViewHolder(purchasedTicketBinding)
    }

    override fun onBindViewHolder(holder: PurchasedTicketItemViewHolder, position: Int) {
        val current = getItem(position)

        holder.bind(current)
    }

    /**
     * Both checks use equals. A ticket whose fields change is therefore diffed as a removal plus
     * an insertion rather than an in-place change, and the contents check only runs for items that
     * are already equal.
     */
    class PurchasedTicketDiffCallback : DiffUtil.ItemCallback<PurchasedTicket>() {
        override fun areItemsTheSame(
            oldItem: PurchasedTicket,
            newItem: PurchasedTicket
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: PurchasedTicket,
            newItem: PurchasedTicket
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class PurchasedTicketItemViewHolder(val binding: PurchasedTicketBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(purchasedTicketModel: PurchasedTicket) {
            binding.apply {
                with(ViewUtils) { walletRecentPurchaseHeader.hide() }

                val ticketName =
                    purchasedTicketModel.ticketName()
                extraInfo.apply {
                    // The empty fallback keeps the text non-null, while visibility is decided from
                    // ticketName itself rather than from the text.
                    text = ticketName ?: ""
                    with(ViewUtils) { extraInfo.showIfNotNull(ticketName) }
                }

                zoneTitle.text = purchasedTicketModel.zoneTitle()
                stopsInfo.text = purchasedTicketModel.stopsInfo()
                with(ViewUtils) {
                    // Evaluated after stopsInfo.text is assigned, so it tests the text just set
                    // for this ticket.
                    stopsInfo.showIf(
                        NumberUtils.hasText(stopsInfo.text)
                    )
                }

                ticketType.text = purchasedTicketModel.ticketType()
                travelerInfo.text = purchasedTicketModel.travelerInfo()

                // Clicklistner for buy again button
                buyAgainButton.apply {
                    with(ViewUtils) { buyAgainButton.showIf(true) }
                    setOnClickListener { onBuyAgainClick(purchasedTicketModel) }
                }

                // Inside binding.apply, this is the binding, so the handler reads the view texts
                // when accessibility queries the node rather than at bind time.
                AccessibilityDelegates.setNodeInfoHandler(buyAgainButton) { v, info ->
                    setAccessibilityDescription(this, v, info)
                }
            }
        }

        private fun setAccessibilityDescription(
            binding: PurchasedTicketBinding,
            v: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // For example, button "Buy again", zone "A", empty stops, type "Single" and traveler
            // "1 adult" give "Buy again, A, , Single, 1 adult". Empty parts keep their separators.
            val description = "${binding.buyAgainButton.text.toString()}, " +
                    "${binding.zoneTitle.text.toString()}, " +
                    "${binding.stopsInfo.text.toString()}, " +
                    "${binding.ticketType.text.toString()}, " +
                    binding.travelerInfo.text.toString()
            info.contentDescription = description
        }

        private fun onBuyAgainClick(purchasedTicketModel: PurchasedTicket) {
            onBuyAgainClicked.invoke(purchasedTicketModel)
        }
    }
}
