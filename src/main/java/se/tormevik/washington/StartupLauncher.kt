/*
 * Starts a data refresh in the app-wide coroutine scope and marks startup completed at once,
 * without waiting for the refresh to finish.
 */
package se.tormevik.washington

import kotlinx.coroutines.launch

import se.tormevik.washington.data.dataprovider.DataProvider
import se.tormevik.washington.injection.ServiceLocator

object StartupLauncher {
fun launch() {
	ServiceLocator.AppScopeProvider.invoke().launch {
		DataProvider
			.newInstance()
			.refresh()
	}
	ServiceLocator.appState().setStartupCompleted(true)
}
}
