package se.tormevik.washington.data.model

import java.io.Serializable

/** The signed form of a bundle item, shown as its barcode; stored embedded in BundleItem. */
data class SignedBundle(
    val signature: String? = null,
    val payload: String? = null,
    val keyId: String? = null
) : Serializable
