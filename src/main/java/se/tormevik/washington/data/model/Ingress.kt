/*
 * Holds a pid, an optional validity period and an optional coordinate whose columns Room flattens
 * into the embedding row.
 */
package se.tormevik.washington.data.model

import androidx.room.Embedded
import java.io.Serializable

data class Ingress(
    @Embedded
    val coordinate: Coordinate?,
    val pid: Int,
    val extendedValidityPeriod: String?
) : Serializable
