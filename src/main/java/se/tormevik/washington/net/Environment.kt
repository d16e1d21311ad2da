package se.tormevik.washington.net

import se.tormevik.washington.R

/**
 * The backend environment: the string resource that holds its base URL.
 */
class Environment {
    fun baseUrlResId(): Int = R.string.base_url
}
