package eu.velrerio.apl.feeder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.CellTower
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R

/** Who sees the Feeders tab without feeders: a free installation, a subscriber, or a feeder's receiver. */
enum class EmptyVariant { FREE, SUBSCRIBER, RECEIVER }

/**
 * The Feeders tab without feeders. A free installation is offered to start feeding and a
 * subscriber to link a feeder (both [onLinkFeeder]); with a linked feeder ([linkedFeederId]) it
 * can be added at once ([onAddLinkedFeeder]); any feeder can be added by hand ([onAddFeeder]).
 */
@Composable
fun EmptyFeederContent(
    variant: EmptyVariant,
    linkedFeederId: String?,
    onLinkFeeder: () -> Unit,
    onAddLinkedFeeder: (String) -> Unit,
    onAddFeeder: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.TwoTone.CellTower, contentDescription = null, modifier = Modifier.size(48.dp))
        Text(
            text = stringResource(
                when (variant) {
                    EmptyVariant.FREE -> R.string.upgrade_feeder_msg
                    EmptyVariant.SUBSCRIBER -> R.string.upgrade_feeder_subscriber_bonus_msg
                    EmptyVariant.RECEIVER -> R.string.upgrade_linked_feeder_msg
                },
            ),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // The labels are the first commit's singletons: 9 start feeding, 7 link a feeder (with
        // its icon), 10 add the linked feeder, 8 add.
        when {
            variant == EmptyVariant.FREE -> FilledTonalButton(onClick = onLinkFeeder, content = label(9))
            variant == EmptyVariant.SUBSCRIBER -> FilledTonalButton(onClick = onLinkFeeder, content = label(7))
            linkedFeederId != null -> FilledTonalButton(onClick = { onAddLinkedFeeder(linkedFeederId) }, content = label(10))
        }
        OutlinedButton(onClick = onAddFeeder, content = label(8))
    }
}

@Suppress("UNCHECKED_CAST")
private fun label(classId: Int): @Composable RowScope.() -> Unit =
    `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(classId) as @Composable RowScope.() -> Unit
