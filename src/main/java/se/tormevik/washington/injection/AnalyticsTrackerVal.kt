package se.tormevik.washington.injection

import se.tormevik.washington.Analytics

/**
 * The app's analytics tracker, the same one ServiceLocator.analytics() returns.
 */
val analyticsTracker: Analytics get() = ServiceLocator.analytics()
