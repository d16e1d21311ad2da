/*
 * Holds the views of one wallet entry card and fills them from either a special-ticket entry or a
 * text entry. Views are looked up once at construction; each bind call then sets text, visibility
 * and the card's click listener, so one holder can take either data type in turn.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.widget.TextView
import se.tormevik.washington.R
import se.tormevik.washington.utils.ViewUtils

class WalletEntryViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
    private val headerView = itemView.findViewById<TextView>(R.id.walletAdapterHeader)
    private val titleView = itemView.findViewById<TextView>(R.id.walletAdapterTitle)
    private val indicatorView = itemView.findViewById<TextView>(R.id.walletAdapterIndicator)
    private val badgeView = itemView.findViewById<TextView>(R.id.walletAdapterIndicatorBadge)
    private val cardView = itemView.findViewById<View>(R.id.walletAdapterCardView)
    private val topSpaceView = itemView.findViewById<View>(R.id.walletAdapterCardSpaceTop)
    private val bottomSpaceView = itemView.findViewById<View>(R.id.walletAdapterCardSpaceBottom)

    fun bindSpecialTickets(data: SingleSpecialTicketEntryWalletData) {
        titleView.text = titleView.context.getString(
            R.string.wallet_entry_special_tickets_one_entry,
            data.title
        )
        titleView.visibility = View.VISIBLE
        badgeView.visibility = View.GONE
        headerView.visibility = View.GONE
        indicatorView.visibility = View.GONE
        topSpaceView.visibility = View.GONE
        bottomSpaceView.visibility = View.GONE

        // The listener is set or cleared on every bind, so a card rebound to data without onClick
        // keeps no handler from an earlier binding.
        if (data.onClick != null) cardView.setOnClickListener { data.onClick.invoke() }
        else cardView.setOnClickListener(null)
    }

    fun bindSimpleText(data: TextWalletData) {
        titleView.setText(data.titleRes)
        data.headerRes?.let {
            headerView.setText(it)
        }
        with(ViewUtils) {
            headerView.styleAsHeader()
            headerView.showIfNotNull(data.headerRes)
            // The indicator shows the Int itself as text, not a string looked up from it.
            data.indicatorRes?.let {
                indicatorView.text = it.toString()
            }
            indicatorView.showIfNotNull(data.indicatorRes)
            data.badgeCount?.let {
                // The count is both plural quantity and format argument: 3 picks the form for 3
                // and inserts 3.
                badgeView.text = badgeView.context.resources.getQuantityString(
                    R.plurals.wallet_new_tickets_badge,
                    it,
                    it
                )
            }
            // Needs an indicator and a nonzero count: indicatorRes set with badgeCount 0, or
            // indicatorRes null with badgeCount 3, both hide it.
            badgeView.showIf(
                data.indicatorRes != null &&
                    data.badgeCount != null &&
                    data.badgeCount != 0
            )
            topSpaceView.showIf(data.isHighlighted)
            bottomSpaceView.showIf(data.isHighlighted)
        }

        if (data.onClick != null) cardView.setOnClickListener { data.onClick.invoke() }
        else cardView.setOnClickListener(null)
    }
}
