package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * A product set manifest: the signed manifests of the participants of one booking.
 */
data class Manifest(
    val manifestId: String? = null,
    val participants: List<SignedParticipantManifest> = emptyList()
) : Serializable
