package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

// The containers a map overlay (such as the area editor) is shown in, one per [MapOverlayMode].

/** Where a map overlay is placed: docked on the map, shrunk to a pill, or in a bottom sheet. */
enum class MapOverlayMode { DOCK, BAR, SHEET }

/** The docked overlay: a raised panel on the map holding [actions]. */
@Composable
internal fun MapOverlayPanel(modifier: Modifier, actions: @Composable () -> Unit) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        tonalElevation = 3.dp,
        shadowElevation = 6.dp,
    ) {
        Column { actions() }
    }
}

/**
 * The shrunk overlay: [label] on a pill drawn over [background], with [actions] after it when
 * given.
 */
@Composable
internal fun MapOverlayPill(
    label: String,
    actions: (@Composable () -> Unit)?,
    modifier: Modifier,
    background: @Composable () -> Unit,
) {
    Box(modifier.clip(RoundedCornerShape(50))) {
        Box(Modifier.matchParentSize()) { background() }
        Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onPrimaryContainer)
            actions?.invoke()
        }
    }
}

/** The overlay in a modal bottom sheet holding [actions]; dismissing the sheet calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MapOverlaySheet(onDismiss: () -> Unit, modifier: Modifier, actions: @Composable () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier) {
        actions()
    }
}
