/*
 * Shows ticket offers in a picker and hands the chosen one to the ticket configurator. showLoading
 * creates a loading controller, and loadOffers requests offers from the shared view model, using
 * the same request as that controller's retry action. Each observed result goes through
 * handleOffersResult, which updates the controller, filters the entries and turns them into list
 * items for the callback. Picking an item in TicketCityAdapter dismisses the fragment and sends
 * the prepare data as a fragment result.
 */
package se.tormevik.washington.ticket

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.model.LatLng
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.data.model.purchase.OfferList
import se.tormevik.washington.ticket.TicketListAdapter.TicketListItem
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData
import se.tormevik.washington.view.ListItem
import se.tormevik.washington.view.LoadingController
import se.tormevik.washington.view.ProgressIndicator

class TicketOffersFragment : BaseOffersFragment() {

    /**
     * When an item is picked, its prepare data is forwarded to sendPrepareDataResult.
     */
    override val configurator: TicketCityAdapter =
        TicketCityAdapter { data: TicketPrepareData ->
            sendPrepareDataResult(
                this,
                data
            )
        }
    private var loadingIndicator: LoadingController? = null

    override fun loadOffers() {
        // No retry action is set unless showLoading has already created the controller.
        loadingIndicator?.setRetryAction(object : ListItem {
            override fun onRetry() {
                viewModel.request(offerRequest)
            }
        })
        viewModel.request(offerRequest)
    }

    override fun observeOffers(callback: (List<TicketListItem>) -> Unit) {
        val data = viewModel.observableOffers
        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        data.observe(
            viewLifecycleOwner
        ) { result: ApiResult<OfferList?>? -> handleOffersResult(this, callback, result!!) }
    }

    override val titleRes: Int = R.string.wallet_entry_first_buy_button

    override fun showLoading(indicator: ProgressIndicator) {
        loadingIndicator = LoadingController(
            indicator,
            indicator.context.getString(R.string.ticket_configurator_loading_offers),
            minLoadingTime,
            maxLoadingTime
        )
    }

    companion object {

        /**
         * The callback is not called on error, when the offers array is null, or when the list has
         * no id. A success whose entries are all filtered out yields an empty list.
         */
        private fun handleOffersResult(
            fragment: TicketOffersFragment,
            callback: (List<TicketListItem>) -> Unit,
            result: ApiResult<OfferList?>
        ) {
            if (fragment.loadingIndicator != null) {
                fragment.loadingIndicator!!.update(result)
            }
            if (result.isSuccess()) {
                val list: OfferList? = result.data
                var offers: MutableList<OfferList.Entry>? =
                    ArrayList<OfferList.Entry>()
                if (list?.offers != null) {
                    for (entry: OfferList.Entry? in list.offers) {
                        // Entries without both a name and a code are skipped
                        if (entry!!.name.isNullOrEmpty() && entry.code.isNullOrEmpty()) {
                            continue
                        }
                        // An entry with only one of name and code, for example name "A" with code
                        // null, passes this filter, but createListItem then returns null for it.
                        offers!!.add(entry)
                    }
                } else {
                    // A null offers array makes the whole result unusable, so the callback is
                    // skipped.
                    offers = null
                }
                val offerId: String? = list?.id
                if (offers != null && offerId != null) {
                    val result: MutableList<TicketListItem> = ArrayList<TicketListItem>()
                    for (item: OfferList.Entry? in offers) {
                        val listItem = createListItem(offerId, item)
                        if (listItem != null) {
                            result.add(listItem)
                        }
                    }
                    callback.invoke(result)
                }
            }
        }

        private fun createListItem(
            offerId: String,
            item: OfferList.Entry?
        ): TicketListItem? {
            // A non-null name, code and zoneId are all required. Empty strings pass this check.
            if (item!!.name == null || item.code == null) {
                return null
            }

            val location: LatLng?
            if (item.latitude == null || item.longitude == null) {
                location = null
            } else {
                location = LatLng(
                    item.latitude.toDouble(), item.longitude.toDouble()
                )
            }

            val zoneId: String = item.zoneId ?: return null
            return TicketListItem(
                item.name!!,
                TicketPrepareData(
                    offerId, item.code!!, zoneId
                ), location
            )
        }

        private fun sendPrepareDataResult(
            fragment: TicketOffersFragment,
            data: TicketPrepareData
        ) {
            // The fragment is dismissed first. If it is then detached, activity is null and no
            // result is sent.
            fragment.dismiss()
            val activity = fragment.activity ?: return
            val fragmentManager: FragmentManager? = activity.supportFragmentManager
            // The data goes under key PREPARE_DATA to whichever listener is registered for
            // WALLET_TO_TICKET_CONFIGURATOR on the activity's fragment manager.
            fragmentManager?.setFragmentResult(
                "WALLET_TO_TICKET_CONFIGURATOR",
                bundleOf("PREPARE_DATA" to data)
            )
        }
    }
}
