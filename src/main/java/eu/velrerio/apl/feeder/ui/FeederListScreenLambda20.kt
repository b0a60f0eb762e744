/*
 * Draws one feeder row inside a column. The row holds a weighted text column and, after it, an
 * animated offline badge at its end. The text column shows the label, the status line, the problem
 * labels, an optional reset button, server stat badges, a sparkline and an MLAT line. Everything
 * after the status line reads the nullable server view held in status, so a feeder without server
 * data shows only its label and status text. The highlighted flag swaps the error, primary and
 * variant colours for onPrimaryContainer tones throughout.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.server.FeederServerView

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.FeederListScreenLambda20(
    item: FeederListViewModel.FeederItem,
    feeder: Feeder,
    highlighted: Boolean,
    editEnabled: Boolean,
    onItemUsageReset: () -> Unit,
) {
    // Muted colour shared by the stat badges, the MLAT label and the offline badge accent;
    // highlighted rows use onPrimaryContainer at 75% alpha instead of onSurfaceVariant.
    val secondary = if (highlighted) {
        MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.75f)
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }
    // When this is null, the problem list comes out empty, the reset button, badges, sparkline and
    // MLAT line are skipped, and the offline badge stays hidden.
    val status = feeder.server
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this column the width left over after the spacer and the offline badge,
        // which keeps the badge pinned to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = feeder.label,
                color = when {
                    highlighted -> MaterialTheme.colorScheme.onPrimaryContainer
                    item.isOffline -> MaterialTheme.colorScheme.error
                    else -> MaterialTheme.colorScheme.onSurface
                },
                style = MaterialTheme.typography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            Text(
                text = feederStatusText(feeder),
                style = MaterialTheme.typography.bodySmall,
            )

            // A null at any step of the chain yields an empty list, so the problems text is
            // skipped.
            val problems = status?.entry?.problems.orEmpty()

            if (problems.isNotEmpty()) {
                // Several problems may map to the same label, show each label once
                val issues = problems
                    .map { it.feederProblemNameRes() }
                    .map { stringResource(it) }
                    .toSet().joinToString(", ")

                // The set keeps first-seen order, so labels appear in problem order. Only the
                // first character of the whole joined string is upper-cased, so "a, b" becomes "A,
                // b".
                Text(
                    text = issues.replaceFirstChar { it.uppercase() },
                    color = if (highlighted) {
                        MaterialTheme.colorScheme.onPrimaryContainer
                    } else {
                        MaterialTheme.colorScheme.error
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // A null status compares unequal to OVER_LIMIT, so the reset action appears only when
            // server data reports that status and editing is disabled.
            if (!editEnabled && status?.status == FeederServerView.Status.OVER_LIMIT) {
                TextButton(
                    onClick = onItemUsageReset,
                ) { Text(stringResource(R.string.common_reset_label)) }
            }

            if (status != null) {
                val entry = status.entry
                FlowRow(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each entry gets a possibly null stat plus two string resources, one that
                    // takes the value and one for when it is missing. These reads go through
                    // feeder.server again, which is the same object held in status.
                    FeederServerBadgeEntry(feeder.server?.entry?.stats?.flightsVisible, R.string.feeder_entry_line_flights_x, R.string.feeder_entry_line_no_flights, secondary)
                    FeederServerBadgeEntry(feeder.server?.entry?.stats?.positionsVisible, R.string.feeder_entry_line_positions_x, R.string.feeder_entry_line_no_positions, secondary)
                    FeederServerBadgeEntry(feeder.server?.entry?.stats?.trustedPercent, R.string.feeder_entry_line_trusted_x_pct, R.string.feeder_entry_line_no_trusted, secondary)
                    FeederServerBadgeEntry(feeder.server?.entry?.latest?.msgsPerSecond, R.string.feeder_message_rate_x, R.string.feeder_message_rate_unknown_label, secondary)
                }

                // A series with fewer than two samples draws no sparkline, so empty or
                // single-point data adds nothing to the row.
                if (item.beastSparkline.size >= 2) {
                    val sparkColor = if (highlighted) {
                        MaterialTheme.colorScheme.onPrimaryContainer
                    } else {
                        MaterialTheme.colorScheme.primary
                    }
                    Sparkline(
                        data = item.beastSparkline,
                        color = sparkColor,
                        fillColor = MaterialTheme.colorScheme.inversePrimary.copy(alpha = 0.5f),
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .fillMaxWidth()
                            .height(32.dp),
                    )
                }

                val latest = entry?.latest
                // Any sign of MLAT counts: a client count above zero (null counts as zero), or any
                // non-null rate, peer or outlier value. With zero clients and all three values
                // null, the MLAT row is hidden.
                val hasMlat = latest != null && (
                    (latest.mlatClients ?: 0) > 0
                    || latest.mlatMessageRate != null
                    || latest.mlatPeers != null
                    || latest.mlatOutlierPercent != null
                )
                if (latest != null && hasMlat) {
                    Row(
                        modifier = Modifier.padding(top = 2.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "MLAT",
                            color = secondary,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = when (val rate = latest.mlatMessageRate) {
                                null -> stringResource(R.string.feeder_message_rate_unknown_label)
                                else -> stringResource(R.string.feeder_message_rate_x, rate.toDouble())
                            },
                            style = MaterialTheme.typography.labelSmall,
                        )
                        val peers = latest.mlatPeers
                        val outlier = latest.mlatOutlierPercent
                        // The peers and outlier text needs both values, so if only one of them is
                        // present nothing is added.
                        if (peers != null && outlier != null) {
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = pluralStringResource(
                                    R.plurals.feeder_mlat_outliers_peers_x,
                                    peers,
                                    outlier,
                                    peers,
                                ),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }

        Spacer(Modifier.width(8.dp))

        // The badge animates in and out, and it shows only when there is server data and an
        // offline check timeout is configured.
        AnimatedVisibility(
            visible = status != null && feeder.config.offlineCheckTimeout != null,
        ) {
            FeederOfflineBadge(
                offline = item.isOffline,
                lastSeenAt = item.offlineLastSeenAt,
                accentColor = secondary,
            )
        }
    }
}
