package se.tormevik.washington.view.model

/** The From or To point of a journey search: a travel point (stop, address or position). */
typealias Endpoint = TravelPointViewModel
