/*
 * A serializable add-on entry carrying its quantity.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BundleAddon(
    val id: String,
    val description: String,
    val title: String,
    val quantity: Int
) : Serializable
