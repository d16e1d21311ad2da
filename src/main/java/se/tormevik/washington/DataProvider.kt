package se.tormevik.washington

/**
 * A source of the app's data: the preference stores (DeviationViewedStore, PayExSettingsStore, ...) hand
 * themselves out through [asSource], [self] or [self]; `DataProvider.newInstance()` (AppDataSource.kt)
 * gives the app's data source, whose [refresh] at start brings the backend registration up to date.
 */
interface DataProvider {

    fun asSource(): DataProvider = this

    fun self(): DataProvider = this

    val self: DataProvider
        get() = this

    /** Brings this source's data up to date; the stores hold nothing to refresh. */
    suspend fun refresh() {}

    companion object
}
