/*
 * Maps vehicle line subtypes to one of a VehicleTab's three stops and back, with subclasses
 * supplying the subtype lists. Both lookups check start, then middle, then end, so the first match
 * wins.
 */
package se.tormevik.washington

import se.tormevik.washington.vehicleonmap.signalr.LineSubType

abstract class VehicleSubTypeFilter {
    fun getSubTypesForTab(stopLocation: StopLocation?, vehicleTab: VehicleTab): List<LineSubType> {
        // A stop equal to none of the tab's three gives an empty list.
        return when (stopLocation) {
            vehicleTab.start -> { getStartSubTypes() }
            vehicleTab.middle -> { getMiddleSubTypes() }
            vehicleTab.end -> { getEndSubTypes() }
            else -> { listOf() }
        }
    }

    /**
     * A subtype found in none of the three lists gives null.
     */
    fun getTabForSubType(subType: LineSubType?, vehicleTab: VehicleTab): StopLocation? {
        return when {
            getStartSubTypes().contains(subType) -> { vehicleTab.start }
            getMiddleSubTypes().contains(subType) -> { vehicleTab.middle }
            getEndSubTypes().contains(subType) -> { vehicleTab.end }
            else -> { null }
        }
    }

    /**
     * Checks getAllSubTypes only, which is a separate list from the three per-stop lists.
     */
    fun isSubTypeIncluded(subType: LineSubType): Boolean {
        return getAllSubTypes().contains(subType)
    }

    abstract fun getStartSubTypes(): List<LineSubType>
    abstract fun getMiddleSubTypes(): List<LineSubType>
    abstract fun getEndSubTypes(): List<LineSubType>
    abstract fun getAllSubTypes(): List<LineSubType>
}
