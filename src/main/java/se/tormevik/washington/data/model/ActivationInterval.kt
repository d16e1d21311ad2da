/*
 * Serializable pair of string bounds, where the end bound is exclusive.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class ActivationInterval(val from: String,
                         val toExcluding: String): Serializable
