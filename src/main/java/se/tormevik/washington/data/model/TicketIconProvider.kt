package se.tormevik.washington.data.model

import androidx.annotation.DrawableRes
import se.tormevik.washington.R

/** The icon of a kind of transport (or ticket), as lists of deviations and tickets show it. */
class TicketIconProvider {

    @DrawableRes
    fun iconFor(type: TicketType): Int = when (type) {
        TicketType.BUS, TicketType.CITY_BUS, TicketType.REGIONAL_BUS -> R.drawable.ic_transport_bus
        TicketType.TRAIN -> R.drawable.ic_transport_train
        TicketType.TRAM -> R.drawable.ic_transport_tram
        TicketType.METRO -> R.drawable.ic_transport_metro
        TicketType.FERRY -> R.drawable.ic_transport_ferry
        TicketType.Walk -> R.drawable.ic_transport_walk
        TicketType.Paratransit -> R.drawable.ic_transport_paratransit
        TicketType.UNKNOWN -> R.drawable.ic_transport_unknown
    }
}
