/*
 * Shows the occupancy information text from the information provider under a toolbar, which is set
 * up through the base fragment's action bar helper. A screen view is tracked on each start.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import kotlin.jvm.JvmStatic
import se.tormevik.washington.R
import se.tormevik.washington.databinding.OccupancyInfoBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.information.InformationKey
import se.tormevik.washington.injection.ServiceLocator

class OccupancyInfoFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = OccupancyInfoBinding.inflate(inflater, container, false)

        // The text comes from the information provider under the OCCUPANCY_INFO key instead of a
        // string resource in the layout.
        binding.occupancyInfoText.text = ServiceLocator.getInformationProvider().getText(InformationKey.OCCUPANCY_INFO)
        val toolbar = binding.root.findViewById<Toolbar>(R.id.toolbar)
        setupActionBar(toolbar, true)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        trackScreen(R.string.screen_occupancy_information)
    }

    companion object {
        /**
         * JvmStatic exposes newInstance as a static method to Java callers; it passes no arguments
         * to the new fragment.
         */
        @JvmStatic
        fun newInstance(): OccupancyInfoFragment {
            return OccupancyInfoFragment()
        }
    }
}
