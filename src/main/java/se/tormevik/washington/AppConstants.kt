/*
 * Holds app-wide constants; only TAG is public, taken from MainActivity's simple class name, while
 * every other value is file-private.
 */
package se.tormevik.washington

private const val PURCHASE_RESULT_DISMISSED_KEY = "PURCHASE_RESULT_DISMISSED"

val TAG: String = MainActivity::class.java.simpleName

private const val MAX_VISIBLE_ROUTES = 12

private const val APP_SETTINGS_DIALOG_REQUESTED_KEY = "APP_SETTINGS_DIALOG_REQUESTED"

private const val RETRY_LIMIT = 6

private const val REQUEST_CODE_PERMISSION = 399

private const val CACHE_SIZE_BYTES = 500_000
