package se.tormevik.washington.data.model.purchase

/**
 * @param hostUrls List of host urls
 * @param completeUrl Url for completed state (has a default)
 * @param paymentUrl Url for payment completed state (has a default)
 * @param cancelUrl Url for canceled state (has a default)
 * @param termsOfServiceUrl Url for terms of service
 */
data class CreatePaymentOrderUrls(
    val hostUrls: List<String>,
    val completeUrl: String = "https://app.purchase.example/PurchaseCompleted",
    val paymentUrl: String = "https://app.purchase.example/PurchaseConfirmed",
    val cancelUrl: String = "https://example.com/payment-canceled",
    val termsOfServiceUrl: String = "https://example.com/termsandconditoons.pdf"
)
