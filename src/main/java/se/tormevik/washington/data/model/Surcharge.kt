/*
 * Serializable surcharge with amount and VAT figures as doubles, alongside a currency and a label.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Surcharge(
    val amount: Double,
    val currency: String,
    val label: String,
    val vatAmount: Double,
    val vatPercent: Double,
) : Serializable
