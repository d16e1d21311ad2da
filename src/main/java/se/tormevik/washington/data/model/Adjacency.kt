/*
 * Pairs an optional egress and ingress, and Room flattens both into the containing table's
 * columns.
 */
package se.tormevik.washington.data.model

import androidx.room.Embedded
import java.io.Serializable

data class Adjacency(
    @Embedded
    val egress: Egress?,
    @Embedded
    val ingress: Ingress?
) : Serializable
