package se.tormevik.washington.view.model

import java.io.Serializable

/** A disruption of a route link: how serious it is and its text. */
data class Disruption(val priority: DisruptionPriority, val text: String) : Serializable

enum class DisruptionPriority { LOW, MEDIUM, CANCELLATION }
