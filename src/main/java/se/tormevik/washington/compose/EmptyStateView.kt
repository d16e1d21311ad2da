package se.tormevik.washington.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** Content blocks of the app's Compose screens that explain a state and offer its one action. */
object EmptyStateView {

    /** A title and a description beside a switch that turns the state on or off ([signedIn]). */
    @Composable
    fun Content(
        modifier: Modifier = Modifier,
        title: String,
        description: String,
        signedIn: Boolean,
        onToggle: (Boolean) -> Unit
    ) {
        Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.get(Spacing.Medium))) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(description, style = MaterialTheme.typography.bodyMedium)
            }
            Switch(checked = signedIn, onCheckedChange = onToggle, modifier = Modifier.semantics { contentDescription = title })
        }
    }

    /**
     * An empty state on a dark background: its picture ([imageRes]), described by
     * [contentDescription] (also shown as its text), with no button unless [showButton].
     */
    @Composable
    fun Dark(imageRes: Int, showButton: Boolean, contentDescription: String, onClick: () -> Unit = {}) {
        Column(Modifier.fillMaxWidth().padding(DimensionTokens.get(Spacing.Medium)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.get(Spacing.Medium))) {
            Image(painterResource(imageRes), contentDescription = contentDescription)
            StyledText(contentDescription, style = TextStyles.style(onDark = true))
            if (showButton) {
                androidx.compose.material3.Button(onClick = onClick) { Text(contentDescription) }
            }
        }
    }

    /**
     * A menu row: its title over an optional description, the [icon] at its end and a divider
     * below when [showDivider]. A tap calls [onItemClicked].
     */
    @Composable
    fun NavigationItem(
        titleText: String,
        description: String? = null,
        titleContentDescription: String? = null,
        icon: IconKind = IconKind.Arrow,
        showDivider: Boolean = false,
        onItemClicked: () -> Unit
    ) {
        Column(Modifier.fillMaxWidth().clickable(onClick = onItemClicked)) {
            Row(Modifier.fillMaxWidth().padding(vertical = DimensionTokens.get(Spacing.Small)),
                verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(titleText, style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.semantics { titleContentDescription?.let { contentDescription = it } })
                    description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                }
                when (icon) {
                    IconKind.Arrow -> androidx.compose.material3.Icon(
                        androidx.compose.material.icons.Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null
                    )
                }
            }
            if (showDivider) ListDivider()
        }
    }
}
