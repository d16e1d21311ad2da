package se.tormevik.washington.inbox

/**
 * The stored state of one message (deviation) of the inbox: its id (the deviation's tag) and whether
 * the user has seen it. Lists of these are the viewed and archived states.
 */
data class Deviation2(
    val id: String,
    val viewed: Boolean = true
)
