/*
 * Lists the deviations from the activity-scoped InformationViewModel and shows as new those whose
 * tag has no viewed entry in DeviationViewedStore. Three observers feed the view: the list drives
 * the adapter and progress indicator, the load state shows errors, and the viewed states restyle
 * rows. Loads start on each resume, on a push message while resumed, and on coming back online
 * after a failed load. Opening a row, by tap or for the tag a notification left in InboxFragment,
 * stores it as viewed before navigating to its details.
 */
package se.tormevik.washington.inbox

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviationDetailBinding
import app.databinding.DeviationsFragmentBinding
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.R
import se.tormevik.washington.data.dataprovider.DeviationViewedStore
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.view.model.Deviation

/**
 * The disruptions tab: the deviations in effect (InformationViewModel), those not yet opened marked
 * as new (DeviationViewedStore); a row opens the deviation's details (deviationHistoryFragment),
 * which marks it as viewed.
 */
class DeviationsFragment : BaseInboxFragment() {

    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(InformationViewModel::class.java) }
    private val viewedStore get() = DeviationViewedStore.instance
    /**
     * Null from onDestroyView until the next onCreateView, hence the safe calls in observers.
     */
    private var binding: DeviationsFragmentBinding? = null
    /**
     * Made once per fragment instance, so it keeps the last list and viewed ids across view
     * recreation.
     */
    private val adapter = DeviationAdapter { open(it) }

    override fun getFragmentTag(): String = "DEVIATIONS"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DeviationsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.progressIndicator.setCallback { viewModel.setRefreshing(true) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getDeviationsLiveData().observe(viewLifecycleOwner) { list ->
            val deviations = list?.deviations().orEmpty()
            adapter.submit(deviations)
            // A null list means nothing is loaded yet, so the indicator keeps its loading or error
            // state.
            if (list != null && deviations.isEmpty()) {
                binding?.progressIndicator?.showEmpty(getString(R.string.deviations_empty))
            } else if (list != null) {
                binding?.progressIndicator?.showDone()
            }
            // Checked on every emission because the pending tag may only appear in a later list.
            openPendingDeviation(deviations)
        }
        viewModel.getDeviationLoadingLiveData().observe(viewLifecycleOwner) { loading ->
            if (loading?.isError == true) binding?.progressIndicator?.showError(loading.errorTitle, loading.errorText)
        }
        viewedStore.getEmergencyLiveData().observe(viewLifecycleOwner) { viewed ->
            adapter.setViewed(viewed.orEmpty().filter { it.viewed }.map { it.id }.toSet())
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the spinner only when no list is held, so on return the old list stays visible
        // while it reloads.
        if (viewModel.getDeviationsLiveData().value == null) binding?.progressIndicator?.showLoading()
        viewModel.loadDeviations()
    }

    override fun onNotificationReceived(tag: String) {
        // The base class calls this only while the tab is resumed.
        viewModel.loadDeviations(true)
    }

    override fun onConnectivityChanged(isOnline: Boolean) {
        // Retries only after a failed load, so a network change doesn't reload a good list.
        if (isOnline && viewModel.getDeviationLoadingLiveData().value?.isError == true) viewModel.loadDeviations()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The deviation a notification opened the inbox for, once it is in the list. */
    private fun openPendingDeviation(deviations: List<Deviation>) {
        val inbox = parentFragment as? InboxFragment ?: return
        val tag = inbox.pendingDeviationTag ?: return
        deviations.firstOrNull { it.tag == tag }?.let {
            // Cleared before opening so later emissions don't open it again.
            inbox.pendingDeviationTag = null
            open(it)
        }
    }

    private fun open(deviation: Deviation) {
        // The details screen marks it too, but that second call writes nothing because the entry
        // is already viewed.
        markViewed(viewedStore, deviation)
        findNavController().navigate(GlobalNavDirections.deviationHistory(deviation))
    }

    private class DeviationAdapter(private val onClick: (Deviation) -> Unit) : RecyclerView.Adapter<DeviationAdapter.Holder>() {
        private var items: List<Deviation> = emptyList()
        private var viewed: Set<String> = emptySet()

        fun submit(deviations: List<Deviation>) {
            items = deviations
            // Rebinds every row because both the items and the viewed set change how each row
            // looks.
            notifyDataSetChanged()
        }

        fun setViewed(ids: Set<String>) {
            viewed = ids
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(DeviationDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val deviation = items[position]
            val context = holder.binding.root.context
            // For example, with viewed {A} and a subscribed row tagged B, with header "Works" and
            // interval "08-10", the row shows three bold lines: the deviation_new text with
            // "Works", then "08-10", then the following text.
            val isNew = deviation.tag !in viewed
            val lines = listOfNotNull(
                if (isNew) context.getString(R.string.deviation_new, deviation.header) else deviation.header,
                deviation.interval.takeIf { it.isNotEmpty() },
                context.getString(R.string.deviation_following).takeIf { deviation.subscribed }
            )
            holder.binding.deviationText.text = lines.joinToString("\n")
            // Set both ways because recycled holders keep the previous row's typeface.
            holder.binding.deviationText.setTypeface(null, if (isNew) Typeface.BOLD else Typeface.NORMAL)
            holder.binding.root.setOnClickListener { onClick(deviation) }
        }

        class Holder(val binding: DeviationDetailBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /** Stores [deviation] as viewed among the disruptions' viewed states. */
        @JvmStatic
        fun markViewed(store: DeviationViewedStore, deviation: Deviation) {
            val viewed = store.getEmergencyDeviations()
            // Writes only when no viewed entry for the tag exists, and replaces any unviewed one.
            // For example, stored [(A, false), (B, true)] and marking A stores [(B, true), (A,
            // true)]; marking B writes nothing.
            if (viewed.none { it.id == deviation.tag && it.viewed }) {
                store.markEmergencyViewed(viewed.filterNot { it.id == deviation.tag } + Deviation2(deviation.tag))
            }
        }
    }
}
