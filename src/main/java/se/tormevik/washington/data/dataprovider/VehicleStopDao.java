/*
 * Room data access for VehicleOnMapSelectedStopDataModel rows, written as suspending calls that
 * take a Continuation and return an Object. Inserting a row whose key already exists replaces that
 * row instead of failing. Reading returns every stored row, ordered by its time column with the
 * newest first.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import se.tormevik.washington.data.model.VehicleOnMapSelectedStopDataModel;

@Dao
public interface VehicleStopDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @org.jetbrains.annotations.Nullable
    Object insertVehicleStop(@NotNull VehicleOnMapSelectedStopDataModel vehicleOnMapSelectedStopDataModel, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM vehicleonmapselectedstopdatamodel ORDER BY time DESC")
    @org.jetbrains.annotations.Nullable
    Object getAllVehicleStops(@NotNull Continuation<? super List<VehicleOnMapSelectedStopDataModel>> continuation);
}
