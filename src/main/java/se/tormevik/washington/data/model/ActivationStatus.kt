/*
 * Serializable holder of validity text, plus optional activation and expiry timestamps kept as
 * strings.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class ActivationStatus(
    val relativeValidity: String,
    val activatedAt: String?,
    val activationExpiresAt: String?
) : Serializable
