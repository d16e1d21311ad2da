package se.tormevik.washington.search

/** The filter settings screen's name for [WalkSpeed]. */
typealias WalkingPace = WalkSpeed
