/*
 * Shows one wallet entry row whose title and spacing depend on the WalletEntryType fixed at
 * construction. The row has no item data: bind reads only the adapter's type. The header,
 * indicator and badge are hidden. A tap on the row's button calls onButtonClicked with null.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WalletEntryBinding
import se.tormevik.washington.R
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.BaseRecyclerAdapter

class WalletAdapter(private var type: WalletEntryType, private val onButtonClicked: (String?) -> Unit) :
    BaseRecyclerAdapter<WalletAdapter.WalletViewHolder>() {
    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        holder.bind()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        return WalletViewHolder(
            WalletEntryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    inner class WalletViewHolder(val binding: WalletEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() = with(binding) {
            ViewUtils.hide(walletAdapterHeader)
            walletAdapterTitle.text = itemView.context.getString(
                    when (type) {
                        WalletEntryType.USED_TICKETS -> {
                            R.string.wallet_used_tickets_title
                        }
                        WalletEntryType.CHOOSE_STOPS -> {
                            R.string.wallet_entry_choose_stops
                        }
                    }
                )
            ViewUtils.hide(walletAdapterIndicatorBadge)
            ViewUtils.hide(walletAdapterIndicator)
            ViewUtils.rotate(walletAdapterArrow)
            // The top and bottom card spacing is set visible only for USED_TICKETS.
            ViewUtils.setVisible(walletAdapterCardSpaceTop, type == WalletEntryType.USED_TICKETS)
            ViewUtils.setVisible(walletAdapterCardSpaceBottom, type == WalletEntryType.USED_TICKETS)

            walletAdapterButton.setOnClickListener {
                // The callback accepts a String?, but this row always passes null.
                onButtonClicked.invoke(null)
            }
        }
    }

    enum class WalletEntryType {
        USED_TICKETS,
        CHOOSE_STOPS
    }
}
