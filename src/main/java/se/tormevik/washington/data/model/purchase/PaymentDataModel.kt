package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/** The payment data a verified purchase carries (the provider's reference for it). */
data class PaymentDataModel(private val value: String? = null) : Serializable {
    fun value(): String? = value
}
