/*
 * Shows city choices in a ticket list, with an icon for each known city name and a fallback wallet
 * icon. Each row runs the base view holder's bind first, then sets its icon and header and hides
 * the description. A click passes the row's TicketPrepareData to the callback when present, and
 * otherwise calls setExpanded(true).
 */
package se.tormevik.washington.ticket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.R
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData

class TicketCityAdapter(onItemClickCallback: (TicketPrepareData) -> Unit) : TicketListAdapter(onItemClickCallback)
{

    /**
     * Keys must match the name string exactly, including diacritics; the null key gives an unnamed
     * entry the wallet icon.
     */
    private val cityIcons = mapOf(
        "Ängelholm" to R.drawable.ic_angelholm,
        "Eslöv" to R.drawable.ic_eslov,
        "Hässleholm" to R.drawable.ic_hassleholm,
        "Helsingborg" to R.drawable.ic_helsingborg,
        "Kristianstad" to R.drawable.ic_kristianstad,
        "Landskrona" to R.drawable.ic_landskrona,
        "Lund" to R.drawable.ic_lund,
        "Malmö" to R.drawable.ic_malmo,
        "Trelleborg" to R.drawable.ic_trelleborg,
        "Ystad" to R.drawable.ic_ystad,
        "Linköping" to R.drawable.ic_linkoping,
        "Motala" to R.drawable.ic_motala,
        "Norrköping" to R.drawable.ic_norrkoping,
        null to R.drawable.ic_wallet_button_first
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nim_list_entry, parent, false)
        return CityViewHolder(view)
    }

    inner class CityViewHolder(itemView: View) : TicketListViewHolder(itemView) {
        override fun bind(ticketData: TicketListItem) {
            super.bind(ticketData)
            // A name missing from the map, such as a city not listed, falls back to the same
            // wallet icon that the null key uses.
            itemView.findViewById<ImageView>(R.id.nimEntryImage).setImageResource(cityIcons[ticketData.name] ?: R.drawable.ic_wallet_button_first)
            itemView.findViewById<TextView>(R.id.nimEntryDescriptionText).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.nimEntryHeaderText).text = NumberUtils.orDefault(
                ticketData.name, itemView.context.getString(R.string.wallet_city_tickets_entry_choose_city)
            )

            itemView.setOnClickListener {
                // A row without prepared ticket data acts as an expander rather than a selection.
                if (ticketData.ticketData != null)
                    onItemClickCallback(ticketData.ticketData!!)
                else
                    setExpanded(true)
            }
        }
    }
}
