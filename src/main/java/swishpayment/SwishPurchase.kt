package swishpayment

/**
 * The Swish entry of a created purchase: the URL (payment request token) that the Swish app is
 * opened with to pay, and the amount it asks for.
 */
class SwishPurchase(
    private val url: String? = null,
    val amount: Double? = null
) {
    fun getUrl(): String? = url
}
