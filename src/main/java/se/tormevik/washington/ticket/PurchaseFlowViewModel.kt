package se.tormevik.washington.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.tormevik.utilities.net.ErrorData
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.ErrorDataModel
import se.tormevik.washington.data.model.purchase.PurchaseSelection
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.net.NetworkResultHandler
import se.tormevik.washington.view.model.ErrorBody

/**
 * Prepares a county purchase: fetches the county's offer (v1/TicketOffer/County) with the order and
 * payment it is bought under, and hands it to the screen through [getPrepareResult].
 */
class PurchaseFlowViewModel : ViewModel() {

    private val prepareResult = MutableLiveData<ApiResult<PurchaseSelection>>()

    fun getPrepareResult(): LiveData<ApiResult<PurchaseSelection>> = prepareResult

    /** [destinationId] is the screen that asks; the request is cancelled with it. */
    fun fetchCounty(destinationId: Int) {
        prepareResult.postValue(ApiResult.loading())
        ServiceLocator.purchaseApi().getCountyOffers(object : NetworkResultHandler<PurchaseSelection>() {
            override fun onSuccess(result: PurchaseSelection) = prepareResult.postValue(ApiResult.success(result))
            override fun onCompleted() {}
            override fun onError(errorDataModel: ErrorDataModel) =
                prepareResult.postValue(ApiResult.error(ErrorBody(null, errorDataModel.firstMessageDetails ?: errorDataModel.firstMessage, errorDataModel.code)))
            override fun onErrorData(errorData: ErrorData) =
                prepareResult.postValue(ApiResult.error(ErrorBody(null, errorData.messageDetails ?: errorData.message, errorData.code)))
            override fun onNetworkError(error: NetworkError<ErrorDataModel>) =
                prepareResult.postValue(ApiResult.networkError(error.cause))
        }, destinationId)
    }
}
