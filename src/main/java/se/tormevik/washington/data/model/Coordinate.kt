package se.tormevik.washington.data.model

/** The same point type the purchase models use. */
typealias Coordinate = se.tormevik.washington.data.model.purchase.Coordinate
