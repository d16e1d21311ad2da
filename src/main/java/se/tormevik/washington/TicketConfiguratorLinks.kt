package se.tormevik.washington

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.ticket.TicketRepository
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorArgs

/**
 * The ticket configurator's arguments of a purchase link (MainScreenViewModel.loadTicketConfigurator):
 * the link's query is the configurator's search; a link without one gives an error.
 */
fun TicketRepository.configuratorArgsFromUri(scope: CoroutineScope, uri: Uri): Flow<ApiResult<TicketConfiguratorArgs>> = flow {
    emit(ApiResult.loading())
    val query = uri.query?.takeIf { it.isNotBlank() }
    emit(
        if (query != null) ApiResult.success(TicketConfiguratorArgs(query))
        else ApiResult.executionError(IllegalArgumentException("No ticket search in $uri"))
    )
}
