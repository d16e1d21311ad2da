package se.tormevik.washington.data.dataprovider

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import se.tormevik.washington.data.model.VehicleOnMapSelectedStopDataModel

/**
 * The store of the stops recently selected on the vehicle map: the table of the Room entity
 * [VehicleOnMapSelectedStopDataModel], written and read as [VehicleStopDao] declares (a stop selected
 * again replaces its row; newest first). Room's Java processor does not see the DAO's suspend functions
 * (declared in Java with a Continuation), so the store implements them itself on SQLite.
 */
class VehicleStopDatabase(context: Context) :
    SQLiteOpenHelper(context, NAME, null, 1), VehicleStopDao {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE (stopId TEXT NOT NULL PRIMARY KEY, name TEXT, " +
                "latitude REAL, longitude REAL, time INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override suspend fun insertVehicleStop(vehicleOnMapSelectedStopDataModel: VehicleOnMapSelectedStopDataModel) {
        val stop = vehicleOnMapSelectedStopDataModel
        val values = ContentValues().apply {
            put("stopId", stop.stopId)
            put("name", stop.name)
            put("latitude", stop.latitude)
            put("longitude", stop.longitude)
            put("time", stop.time)
        }
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override suspend fun getAllVehicleStops(): List<VehicleOnMapSelectedStopDataModel> =
        readableDatabase.rawQuery("SELECT * FROM $TABLE ORDER BY time DESC", null).use { c ->
            val stops = ArrayList<VehicleOnMapSelectedStopDataModel>()
            while (c.moveToNext()) {
                stops += VehicleOnMapSelectedStopDataModel(
                    c.getString(c.getColumnIndexOrThrow("stopId")),
                    c.getString(c.getColumnIndexOrThrow("name")),
                    c.getColumnIndexOrThrow("latitude").let { if (c.isNull(it)) null else c.getDouble(it) },
                    c.getColumnIndexOrThrow("longitude").let { if (c.isNull(it)) null else c.getDouble(it) },
                    c.getLong(c.getColumnIndexOrThrow("time"))
                )
            }
            stops
        }

    companion object {
        private const val NAME = "vehicle_stops"
        private const val TABLE = "vehicleonmapselectedstopdatamodel"
    }
}
