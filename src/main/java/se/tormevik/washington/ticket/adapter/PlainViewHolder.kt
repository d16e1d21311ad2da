/*
 * A view holder that adds nothing to BaseItemViewHolder and binds no data.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View

class PlainViewHolder(itemView: View) : BaseItemViewHolder(itemView)
