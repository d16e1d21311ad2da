package se.tormevik.washington.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stop the user selected on the vehicle map, kept in the vehicle-stop database (VehicleStopDao):
 * a stop selected again replaces its row, and [time] (epoch milliseconds) orders them newest first.
 */
@Entity
data class VehicleOnMapSelectedStopDataModel(
    @PrimaryKey
    var stopId: String = "",
    var name: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var time: Long = 0L
)
