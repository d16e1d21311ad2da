package se.tormevik.washington.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
}
