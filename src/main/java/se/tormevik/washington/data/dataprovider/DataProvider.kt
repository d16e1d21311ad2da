package se.tormevik.washington.data.dataprovider

/** The app's data source, reached from this package too (StartupLauncher). */
typealias DataProvider = se.tormevik.washington.DataProvider
