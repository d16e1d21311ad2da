package se.tormevik.washington.net

import se.tormevik.utilities.net.RequestUrl

/**
 * A full request URL whose path may hold a literal "*" segment (verification paths).
 */
class ApiPath(url: String) : RequestUrl(url)
