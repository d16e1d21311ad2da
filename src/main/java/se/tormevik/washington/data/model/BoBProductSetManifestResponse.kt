/*
 * Serializable response that holds a manifest and a status string, which may be null.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBProductSetManifestResponse(val manifest: Manifest,
                                         val status: String?): Serializable
