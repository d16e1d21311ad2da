package se.tormevik.washington.ticket.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the wallet row holders.
 */
open class BaseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
