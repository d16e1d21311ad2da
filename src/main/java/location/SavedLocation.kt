package location

/** The same saved place under the package WashingtonDataProvider imports it from. */
typealias SavedLocation = address.SavedLocation
