package se.tormevik.washington

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import se.tormevik.washington.data.dataprovider.ApiResult
import se.tormevik.washington.information.InformationType
import se.tormevik.washington.information.SilentInformationFetchListener
import se.tormevik.washington.injection.ServiceLocator

/** The app's data source (StartupLauncher refreshes it at start). */
fun DataProvider.Companion.newInstance(): DataProvider = AppDataSource()

/**
 * The app's data source: its [refresh] passes the registration gate, which registers the app on its
 * first start and sends changed device parameters later, and fetches the information strings and texts.
 */
class AppDataSource : DataProvider {
    override suspend fun refresh() {
        coroutineScope {
            // Runs to its end, as the repositories' calls do (BaseRepository).
            withContext(NonCancellable) { ServiceLocator.registrationDispatcher().registerAndDispatch(this) { ApiResult.success(Unit) } }
            // The configuration strings and texts that screens read from the start (the password rule, the occupancy info)
            ServiceLocator.informationService().fetchInformation(listOf(InformationType.SETTINGS, InformationType.TEXTS), SilentInformationFetchListener())
        }
    }
}
