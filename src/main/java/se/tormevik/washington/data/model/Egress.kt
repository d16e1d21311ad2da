/*
 * Serializable record with an optional coordinate, an integer pid and optional validity-period
 * text; Room's Embedded stores the coordinate's fields as columns of the enclosing table.
 */
package se.tormevik.washington.data.model

import androidx.room.Embedded
import java.io.Serializable

data class Egress(@Embedded
                        val coordinate: Coordinate?,
                        val pid: Int,
                        val extendedValidityPeriod: String?): Serializable
