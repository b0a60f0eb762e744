package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.MapSidebarData.Controls

/**
 * The aircraft list's empty state. While a list or map filter is on (search text, watched only,
 * military only, aircraft kinds, isolation), it offers to clear them with [onClearFilters]; with
 * watched-only on, the action reads "Show all".
 */
@Composable
fun EmptyList(controls: Controls, filters: MapListFilters, onClearFilters: () -> Unit) {
    val filtered = controls.query.isNotEmpty() || controls.watchedOnly ||
        filters.militaryOnly || filters.kinds.isNotEmpty() || filters.isolate
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(
                if (filtered) R.string.map_sidebar_empty_filtered else R.string.map_sidebar_empty,
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        if (filtered) {
            TextButton(onClick = onClearFilters) {
                Text(
                    stringResource(
                        if (controls.watchedOnly) {
                            R.string.map_sidebar_watched_filter_clear_action
                        } else {
                            R.string.map_sidebar_filter_clear_action
                        },
                    ),
                )
            }
        }
    }
}
