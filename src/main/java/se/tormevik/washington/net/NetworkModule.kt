package se.tormevik.washington.net

/** The network services reached through ServiceLocator.networkModule(). */
class NetworkModule(private val webService: WebService) {
    fun webService(): WebService = webService
}
