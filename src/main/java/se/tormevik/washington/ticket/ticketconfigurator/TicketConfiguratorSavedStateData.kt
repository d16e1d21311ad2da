/*
 * Captures the ticket configurator's selections so they can be restored later. These are travel
 * and border points, direction, transport mode, chosen offer, travelers, area, zone type, price
 * model, the proposed order and a previously purchased bundle. It is Serializable for saved state,
 * so every held object must also be serializable at runtime or writing fails.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.model.purchasedtickets.PurchasedBundleModel
import se.tormevik.washington.data.model.purchasedtickets.PurchasedTicketModel
import se.tormevik.washington.utils.ActivationUtils.ActivationMode
import se.tormevik.washington.utils.ActivationUtils.ActivationType
import se.tormevik.washington.view.model.JourneyLegInfo
import se.tormevik.washington.view.model.OrderSummary
import se.tormevik.washington.view.model.TravelPointViewModel
import java.io.Serializable

/**
 * The mutable lists are stored by reference, so later changes made through the caller's list also
 * appear in this snapshot.
 */
data class TicketConfiguratorSavedStateData(val selectedTravelPoints: MutableList<TravelPointViewModel?>,
                                            val borderPoints: MutableList<JourneyLegInfo?>, val manuallyCreated: Boolean,
                                            val selectedDirection: ActivationType, val selectedTransportMode: ActivationMode,
                                            val selectedTicketTypeOfferId: String?, val travelerData: MutableList<PurchasedTicketModel.PurchasedTicketEntry?>?,
                                            val areaId: String?, val zoneTypeId: String?, val priceModelId: String?,
                                            val selectedTicketProposal: OrderSummary?,
                                            val previouslyPurchasedBundle: PurchasedBundleModel?)
    : Serializable {
}
