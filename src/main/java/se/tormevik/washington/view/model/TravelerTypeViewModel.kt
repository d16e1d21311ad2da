package se.tormevik.washington.view.model

/** The traveller type as the configurator's rows and counts name it. */
typealias TravelerTypeViewModel = TravelerType
