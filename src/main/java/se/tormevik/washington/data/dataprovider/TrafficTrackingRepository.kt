package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.R
import se.tormevik.washington.injection.ServiceLocator

/**
 * The traffic tracking state kept on the device: the traffic tracking setting and the journeys whose
 * notifications My journeys has taken over. [clear] forgets both (FeatureRegistry.clearTrafficTracking).
 */
class TrafficTrackingRepository private constructor() {

    fun clear() {
        ServiceLocator.preferences().putBoolean(
            ServiceLocator.appContext().getString(R.string.preference_key_traffictracking), false
        )
        ServiceLocator.getTrackingNotifier().clear()
    }

    companion object {
        private val repository by lazy { TrafficTrackingRepository() }

        @JvmStatic
        fun getInstance(): TrafficTrackingRepository = repository
    }
}
