package se.tormevik.washington.data.model

import androidx.annotation.VisibleForTesting

import com.google.gson.annotations.SerializedName

/**
 * Kept for tests; both times are required here, but the properties stay nullable.
 */
class JourneyTimes @VisibleForTesting constructor(_departureTime: String, _arrivalTime: String) {

    /**
     * Gets the departure time
     *
     * @return The departureTime
     */
    /**
     * Sets the departureTime
     */
    @field:SerializedName("departureTime")
    var departureTime: String?

    /**
     * Gets the arrivalTime
     *
     * @return The arrivalTime
     */
    /**
     * Sets the arrivalTime
     */
    @SerializedName("arrivalTime")
    var arrivalTime: String?

    init {
        // Gson writes these fields by reflection, so a JSON null can still leave them null.
        departureTime = _departureTime
        arrivalTime = _arrivalTime
    }


}
