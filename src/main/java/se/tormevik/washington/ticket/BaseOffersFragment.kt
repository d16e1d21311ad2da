/*
 * Shows ticket offers in a bottom sheet whose view is built in code: a vertical LinearLayout
 * holding a title, a ProgressIndicator and a RecyclerView driven by the subclass's configurator
 * adapter. Subclasses supply the adapter, the title and hooks for loading, observing and showing
 * progress. onCreateView hands the indicator to showLoading. onViewCreated starts observing, then
 * asks for offers.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.ticket.TicketListAdapter.TicketListItem
import se.tormevik.washington.view.ProgressIndicator

/**
 * A sheet that lists ticket offers: a title, a loading indicator and the offers' list (its
 * configurator adapter), placed by the device's last known location.
 */
abstract class BaseOffersFragment : BottomSheetDialogFragment() {

    /**
     * Read in onCreateView, so it must be ready before the view is created.
     */
    abstract val configurator: TicketListAdapter

    @get:StringRes
    abstract val titleRes: Int

    protected val viewModel: OffersViewModel by viewModels()
    protected val offerRequest = OffersViewModel.OfferRequest
    protected val minLoadingTime: Long = 0L
    protected val maxLoadingTime: Long = 30_000L

    abstract fun loadOffers()

    abstract fun observeOffers(callback: (List<TicketListItem>) -> Unit)

    abstract fun showLoading(indicator: ProgressIndicator)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val indicator = ProgressIndicator(context)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = configurator
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(titleRes)
                setPadding(PADDING, PADDING, PADDING, PADDING)
            })
            addView(indicator)
            addView(list)
            // Called while the layout is still detached, before any offers are requested.
            showLoading(indicator)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each delivered list replaces the adapter's items. The last known location is read again
        // for every delivery, not once.
        observeOffers { items ->
            configurator.setItems(items, ServiceLocator.locationManager().getLastLocation())
        }
        loadOffers()
    }

    companion object {
        /**
         * setPadding takes pixels, so this is 32 px on every side of the title at any screen
         * density.
         */
        private const val PADDING = 32
    }
}
