package se.tormevik.washington.injection

import se.tormevik.washington.DefaultTransportLayerConfig
import se.tormevik.washington.net.ApiConfig

/**
 * The app's backend configuration: the base URL that ServiceLocator holds and the default timeouts.
 */
open class BaseConfiguration {
    open fun apiConfig(): ApiConfig = ApiConfig(ServiceLocator.baseUrl(), DefaultTransportLayerConfig())
}
