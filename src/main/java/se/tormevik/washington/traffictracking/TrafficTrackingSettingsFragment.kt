/*
 * Shows a toolbar with a back arrow and one switch that reads and writes the traffic tracking
 * boolean in the app preferences.
 */
package se.tormevik.washington.traffictracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.materialswitch.MaterialSwitch
import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator

/**
 * The traffic tracking setting (preference_key_traffictracking): whether deviations on the tracked
 * journeys (My journeys) are posted as notifications.
 */
class TrafficTrackingSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_traffic_tracking_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.trafficTrackingToolbar).apply {
            setTitle(R.string.settings_traffic_tracking)
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // Up navigation returns to the previous screen in the nav graph.
            setNavigationOnClickListener { findNavController().navigateUp() }
        }
        val key = getString(R.string.preference_key_traffictracking)
        view.findViewById<MaterialSwitch>(R.id.trafficTrackingSwitch).apply {
            setText(R.string.traffic_tracking_notifications)
            // The switch starts from the stored value and is set before the listener is attached,
            // so this initial state is not written back.
            isChecked = isEnabled(key)
            // Each toggle is stored at once; there is no separate save step.
            setOnCheckedChangeListener { _, checked -> ServiceLocator.preferences().putBoolean(key, checked) }
        }
    }

    /**
     * JvmStatic lets Java code call isEnabled without going through Companion. It reads the same
     * key that the switch writes.
     */
    companion object {
        /** Whether tracked-journey notifications are on (the user turns them on; off until then). */
        @JvmStatic
        fun isEnabled(key: String): Boolean = ServiceLocator.preferences().getBoolean(key)
    }
}
