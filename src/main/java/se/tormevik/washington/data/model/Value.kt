/*
 * Holds a value string with its description and surcharges.
 */
package se.tormevik.washington.data.model

data class Value(val description: String, val surcharges: List<Surcharge2>, val value: String)
