package se.tormevik.washington.account

/** The argument of the account screens that names the screen they return to. */
internal const val ARG_PARENT = "parent"
