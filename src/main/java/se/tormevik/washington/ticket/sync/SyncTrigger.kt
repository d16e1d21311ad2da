/*
 * Lists the causes a sync can have. fromName maps a name back to its entry and returns NONE for
 * any unknown name.
 */
package se.tormevik.washington.ticket.sync

enum class SyncTrigger {
  NONE,
  PUSH,
  PULL,
  LOGOUT,
  LOGIN,
  BIND_TICKETS,
  USER,
  MULTI_PURCHASE,
  NOT_RETURNED,
  USED;

  companion object {

    fun fromName(name: String): SyncTrigger {
      return SyncTrigger.entries.firstOrNull { it.name == name } ?: NONE
    }
  }
}
