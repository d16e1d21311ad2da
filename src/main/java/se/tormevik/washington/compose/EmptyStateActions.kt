/*
 * Lays out a blocking state as a padded, full-width column of title, description and a row of
 * buttons, all spaced by the medium step (16 dp). The confirm button is always shown; the cancel
 * button only when a text is given.
 */
package se.tormevik.washington.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A state that stops the screen (an error): its title and description, a confirm button and, when
 * [cancelButtonText] is given, a cancel button.
 */
@Composable
fun EmptyStateView(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    confirmButtonText: String,
    cancelButtonText: String?
) {
    Column(modifier.fillMaxWidth().padding(DimensionTokens.get(Spacing.Medium)),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.get(Spacing.Medium))) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(description, style = MaterialTheme.typography.bodyMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(DimensionTokens.get(Spacing.Medium))) {
            // With a null cancel text, onCancel is never wired to anything, so callers may pass a
            // no-op.
            if (cancelButtonText != null) {
                // Cancel is placed first, so confirm sits at the row's end.
                TextButton(onClick = onCancel) { Text(cancelButtonText) }
            }
            Button(onClick = onConfirm) { Text(confirmButtonText) }
        }
    }
}
