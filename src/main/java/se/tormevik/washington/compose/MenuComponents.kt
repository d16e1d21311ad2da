package se.tormevik.washington.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** The icon at the end of a menu row. */
enum class IconKind {
    Arrow
}

/** A Compose menu screen: its top bar over its content (see [AppScaffold]). */
@Composable
fun Scaffold(topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) =
    AppScaffold(topBar, content)

/**
 * The top bar of a Compose menu screen: its title, read out as [contentDescription], and the back
 * arrow, which calls [onMenuClicked].
 */
@Composable
fun TopBar(toolbarTitle: String, contentDescription: String, onMenuClicked: () -> Unit) =
    androidx.compose.foundation.layout.Box(Modifier.semantics { this.contentDescription = contentDescription }) {
        AppTopBar(toolbarTitle, onMenuClicked)
    }
