/*
 * Forwards each products-response result to a downstream collector after mapping its payload with
 * BundleItemsMapper.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.BoBProductsResponse

class MappingCollector(
    private val collector: FlowCollector<ApiResult<List<BoBProductViewModel>?>?>,
) : FlowCollector<ApiResult<BoBProductsResponse>?> {
    override suspend fun emit(
        value: ApiResult<BoBProductsResponse>?,
    ) {
        // A null result is passed on as null rather than mapped.
        collector.emit(
            value?.map(BundleItemsMapper)
        )
    }
}
