package se.tormevik.washington.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.purchase.OfferList
import se.tormevik.washington.injection.ServiceLocator

/**
 * Loads the ticket offers (the cities whose tickets the wallet offers) for the offer chooser.
 */
class OffersViewModel : ViewModel() {

    /** The offers asked for; v4/TicketOffer takes no parameters, so there is one request. */
    object OfferRequest

    private val offers = MutableLiveData<ApiResult<OfferList?>>()

    val observableOffers: LiveData<ApiResult<OfferList?>>
        get() = offers

    fun request(request: OfferRequest) {
        offers.value = ApiResult.loading()
        viewModelScope.launch {
            offers.postValue(ServiceLocator.ticketRepository().fetchOffers(this, request))
        }
    }
}
