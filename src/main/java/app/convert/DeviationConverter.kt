package app.convert

/** The name the information screen uses for [DeviationConverter2]. */
internal typealias DeviationConverter = DeviationConverter2
