/*
 * Binds a recent-purchase wallet row from RecentPurchaseWalletData to views that the constructor
 * looks up once by id. Texts come from PurchasedTicketFormatter using the item view's context. The
 * header visibility follows isHighlighted, and the buy-again button calls the item's own
 * onButtonClickCallback. After all texts are set, one accessibility description for the button is
 * built from them.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import se.tormevik.washington.R
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketFormatter
import se.tormevik.washington.utils.AccessibilityDelegates
import se.tormevik.washington.utils.ViewUtils

class RecentPurchaseViewHolder(
    itemView: View,
) : BaseItemViewHolder(itemView) {

    private val header: TextView =
        itemView.findViewById(R.id.walletRecentPurchaseHeader)
    private val zoneTitle: TextView =
        itemView.findViewById(R.id.zoneTitle)
    private val stopsInfo: TextView =
        itemView.findViewById(R.id.stopsInfo)
    private val extraInfo: TextView =
        itemView.findViewById(R.id.extraInfo)
    private val ticketType: TextView =
        itemView.findViewById(R.id.ticketType)
    private val travelerInfo: TextView =
        itemView.findViewById(R.id.travelerInfo)
    private val buyAgainButton: AppCompatButton =
        itemView.findViewById(R.id.buyAgainButton)

    fun bind(data: RecentPurchaseWalletData) {
        val context = itemView.context
        header.apply {
            ViewUtils.setupHeader(this)
            with(ViewUtils) { header.showIf(data.isHighlighted) }
        }
        val ticketModel = data.purchasedTicketModel

        val ticketValidity = PurchasedTicketFormatter.getValidityText(ticketModel, context)
        ticketValidity?.let { extraInfo.text = it }
        with(ViewUtils) { extraInfo.showIfNotNull(ticketValidity) }

        // Resource string passed to getZoneTitle together with the ticket and context. It is read
        // again on every bind.
        val oresundPrefix =
            context.getString(R.string.wallet_entry_oresund_label)
        zoneTitle.text =
            PurchasedTicketFormatter.getZoneTitle(ticketModel, context, oresundPrefix)
        stopsInfo.text = PurchasedTicketFormatter.getStopsInfo(data.purchasedTicketModel, context)
        ticketType.text = PurchasedTicketFormatter.getTicketType(data.purchasedTicketModel)
        travelerInfo.text =
            PurchasedTicketFormatter.getTravelerInfo(data.purchasedTicketModel)
        buyAgainButton.apply {
            with(ViewUtils) { buyAgainButton.showIf(true) }
            setOnClickListener { onItemClick(data) }
        }

        // Runs after stopsInfo.text is assigned. Null or blank stop text removes the view from
        // layout with GONE, and any other text sets it VISIBLE again, so a recycled row is
        // restored.
        if (stopsInfo.text.isNullOrBlank()) {
            stopsInfo.visibility = View.GONE
        } else {
            stopsInfo.visibility = View.VISIBLE
        }

        // Must come after all texts are set, because the builder takes a snapshot at bind time.
        // For example, blank stops give "Buy again, Zone A, , Single, 1 adult", and the handler
        // below returns that fixed text for this binding.
        val contentDescriptionBuilder = StringBuilder().apply {
            append(buyAgainButton.text.toString())
            append(", ")
            append(zoneTitle.text.toString())
            append(", ")
            append(stopsInfo.text.toString())
            append(", ")
            append(ticketType.text.toString())
            append(", ")
            append(travelerInfo.text.toString())
        }
        AccessibilityDelegates.setNodeInfoHandler(buyAgainButton) { _, info ->
            info.contentDescription = contentDescriptionBuilder
        }

    }

    private fun onItemClick(data: RecentPurchaseWalletData) {
        data.onButtonClickCallback()
    }
}
