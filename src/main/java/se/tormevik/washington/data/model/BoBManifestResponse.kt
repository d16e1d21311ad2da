/*
 * Serializable wrapper holding a single product-set manifest response and extending BaseModel.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBManifestResponse(val boBProductSetManifestResponse: BoBProductSetManifestResponse):BaseModel(), Serializable
