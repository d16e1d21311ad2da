package se.tormevik.utilities.net

/** Level of a line sent to the backend's log. */
enum class LogLevel { DEBUG, INFO, WARNING, ERROR }
