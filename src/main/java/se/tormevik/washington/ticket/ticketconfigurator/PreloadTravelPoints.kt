/*
 * Suspend block, run in a coroutine scope, that preloads travel points through the repository.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.injection.ServiceLocator

internal val PreloadTravelPoints: suspend CoroutineScope.() -> Unit = {
    ServiceLocator.travelPointsRepository().preload()
}
