/*
 * Looks up every view of a stop row once, when the holder is created, so StopDetailsAdapter can
 * rebind recycled rows without repeated lookups. Each property is typed as the view the adapter
 * uses. A missing id or a mismatched view type in the inflated layout fails when the holder is
 * constructed.
 */
package se.tormevik.washington.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.R
import se.tormevik.washington.view.model.RouteLinkStopDetailsLineIndicator

class StopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val stopNameView: TextView = itemView.findViewById(R.id.stopName)
    val departureTimePlaceholderView: TextView = itemView.findViewById(R.id.departureTimePlaceholder)
    val departureTimeView: TextView = itemView.findViewById(R.id.departureTime)
    val cancelledTimeView: TextView = itemView.findViewById(R.id.cancelledTime)
    val totalTravelTimeView: TextView = itemView.findViewById(R.id.totalTravelTime)
    val lineIndicator: RouteLinkStopDetailsLineIndicator = itemView.findViewById(R.id.lineIndicator)
    val positionInfoView: TextView = itemView.findViewById(R.id.positionInfo)
    val cancelledTextView: TextView = itemView.findViewById(R.id.cancelledText)
}
