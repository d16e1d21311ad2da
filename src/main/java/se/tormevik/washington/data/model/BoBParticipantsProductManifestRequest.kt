/*
 * Serializable request that pairs a trip id with an optional list of addons.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBParticipantsProductManifestRequest(val tripId: String,
                                                 val addons: List<Addon>?): Serializable
