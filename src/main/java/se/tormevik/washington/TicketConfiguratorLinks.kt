package se.tormevik.washington

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.search.JourneyRepository
import se.tormevik.washington.ticket.TicketRepository
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorArgs
import se.tormevik.washington.ticket.ticketconfigurator.TicketDeepLink
import se.tormevik.washington.ticket.ticketconfigurator.TravelRouteFactory

/**
 * The ticket configurator's arguments of a purchase link (MainScreenViewModel.loadTicketConfigurator):
 * the link's offer (offerId) is the ticket type to choose; a link naming stops (fromLoc, toLoc, viaLoc)
 * gets their route from the backend (v2/StopAreasProposal with the link's query, TravelRouteFactory).
 * A link with neither, or without a route, gives an error.
 */
fun TicketRepository.configuratorArgsFromUri(scope: CoroutineScope, uri: Uri): Flow<ApiResult<TicketConfiguratorArgs>> = flow {
    emit(ApiResult.loading())
    val link = TicketDeepLink(uri)
    if (link.hasFromLocation || link.hasToLocation || link.hasViaLocation) {
        val route = JourneyRepository.get().getStopAreasProposal(uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() })
        emit(route.data?.let {
            try {
                ApiResult.success(TravelRouteFactory.createRoute(it, link.offerId))
            } catch (e: IllegalArgumentException) {
                ApiResult.executionError(e)
            }
        } ?: route.map { TicketConfiguratorArgs(link.offerId) })
    } else {
        emit(
            if (link.hasOfferId) ApiResult.success(TicketConfiguratorArgs(link.offerId))
            else ApiResult.executionError(IllegalArgumentException("No ticket in $uri"))
        )
    }
}
