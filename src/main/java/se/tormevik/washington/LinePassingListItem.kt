/*
 * Groups a line's routes under a key and a display name.
 */
package se.tormevik.washington

import se.tormevik.washington.data.model.LineRoute

data class LinePassingListItem(
	val lineRoutes: List<LineRoute>,
	val key: String,
	val displayName: String,
)
