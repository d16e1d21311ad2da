/*
 * Fetches one route link from JourneyRepository, converts it with TripDetailConverter and gives
 * the stop details to a StopDetailsAdapter built from the opening arguments. The arguments must
 * hold a StopDetailsInitialDataViewModel under ARG_STOP_DATA. The loading controller receives
 * every result and is handed load as a callback.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.convert.TripDetailConverter
import kotlinx.coroutines.launch
import se.tormevik.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.FeatureRegistry
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.view.LoadingController
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.StopDetailsAdapter
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

/**
 * The stops of one route link (GET v3/routelink/{id}) with their times, the journey's part marked.
 */
class StopDetailsFragment : BaseFragment() {

    private var adapter: StopDetailsAdapter? = null
    private var loadingController: LoadingController? = null

    /** The route link and the stop the details were opened from. */
    val stopData: StopDetailsInitialDataViewModel by lazy {
        // getSerializable(String) is deprecated on newer Android; a missing or differently typed
        // argument makes this cast throw.
        @Suppress("DEPRECATION")
        requireArguments().getSerializable(ARG_STOP_DATA) as StopDetailsInitialDataViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_stop_details, container, false)
        val toolbar = root.requireViewById<Toolbar>(R.id.toolbar)
        toolbar.title = stopData.stopName
        setupActionBar(toolbar, true)
        val adapter = StopDetailsAdapter(stopData)
        this.adapter = adapter
        root.requireViewById<RecyclerView>(R.id.stopList).apply {
            layoutManager = LinearLayoutManager(root.context)
            this.adapter = adapter
        }
        FeatureRegistry.getStopDetailsUiExtender().extend(this, root.requireViewById(R.id.extensionContainer))
        loadingController = LoadingController(root.requireViewById<ProgressIndicator>(R.id.progressIndicator))
        // The controller keeps load as its action; the call below starts the first fetch straight
        // away.
        loadingController?.startLoading { load() }
        load()
        return root
    }

    override fun onStart() {
        super.onStart()
        trackScreen(R.string.screen_stop_details)
    }

    override fun onDestroyView() {
        // Both are cleared with the view; load reaches them only through ?., so it cannot touch a
        // destroyed view through them.
        adapter = null
        loadingController = null
        super.onDestroyView()
    }

    private fun load() {
        // Runs in the view's lifecycle scope, so the fetch is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = JourneyRepository.get().getRouteLink(stopData.routeLinkId)
                .map { TripDetailConverter().convert(it) }
            // Failures reach the controller too; the adapter is only updated on success with
            // non-null data.
            loadingController?.update(result)
            if (result.isSuccess()) result.data?.let { adapter?.setStopDetails(it) }
        }
    }

    companion object {
        const val ARG_STOP_DATA = "stopData"
    }
}
