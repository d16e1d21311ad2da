/*
 * Wraps a flow of products-response results so that each collected result is turned into bundle
 * item view models by a MappingCollector.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.BoBProductsResponse

class MappedFlow(
    private val flow: Flow<ApiResult<BoBProductsResponse>?>,
) : Flow<ApiResult<List<BoBProductViewModel>?>?> {
    override suspend fun collect(
        collector: FlowCollector<ApiResult<List<BoBProductViewModel>?>?>,
    ) {
        // Mapping happens only while this flow is being collected.
        flow.collect(MappingCollector(collector))
    }
}
