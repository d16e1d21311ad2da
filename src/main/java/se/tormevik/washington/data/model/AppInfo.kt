package se.tormevik.washington.data.model

/**
 * The app's registration at the backend (v1/Application): [guid] identifies the app in later calls,
 * [appId] is the id its paths name, [registered] when it was registered.
 */
data class AppInfo(
    @JvmField val guid: String? = null,
    val appId: String? = null,
    val registered: String? = null
) : BaseModel()
