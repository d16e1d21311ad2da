package se.tormevik.washington.net

/** The callback-style clients on the current base URL, as the view models reach them (apiFactory()). */
class ApiFactory(private val purchaseApi: () -> PurchaseApi) {
    fun purchaseApi(): PurchaseApi = purchaseApi.invoke()
}
