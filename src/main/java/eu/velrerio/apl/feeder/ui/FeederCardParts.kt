package eu.velrerio.apl.feeder.ui

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.core.Feeder
import java.time.Instant

/** The line under a feeder card's title: the receiver id. */
@Composable
fun feederStatusText(feeder: Feeder): String = feeder.config.receiverId

/** The name of a server monitor problem key; an unknown key reads as no messages received. */
fun String.feederProblemNameRes(): Int = when (this) {
    "mlat_missing" -> R.string.feeder_monitor_problem_mlat_missing
    "mlat_outliers" -> R.string.feeder_monitor_problem_mlat_outliers
    "mlat_no_peers" -> R.string.feeder_monitor_problem_mlat_no_peers
    "mlat_bad_sync" -> R.string.feeder_monitor_problem_mlat_bad_sync
    "duplicate_uuid" -> R.string.feeder_monitor_problem_duplicate_uuid
    "flapping" -> R.string.feeder_monitor_problem_flapping
    else -> R.string.feeder_monitor_problem_deaf
}

/** One figure of the server's view on a feeder card: [value] in [textRes], or [noneRes] without one. */
@Composable
fun FeederServerBadgeEntry(value: Number?, textRes: Int, noneRes: Int, color: Color) {
    Text(
        text = if (value != null) stringResource(textRes, value) else stringResource(noneRes),
        color = color,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * A feeder card's offline alert: while [offline], the offline label and since when it was last
 * seen; else the armed alert's icon.
 */
@Composable
fun FeederOfflineBadge(offline: Boolean, lastSeenAt: Instant?, accentColor: Color) {
    Column(horizontalAlignment = Alignment.End) {
        if (offline) {
            Text(
                text = stringResource(R.string.feeder_monitor_offline_label),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelMedium,
            )
            lastSeenAt?.let {
                Text(
                    text = DateUtils.getRelativeTimeSpanString(it.toEpochMilli()).toString(),
                    color = accentColor,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        } else {
            Icon(Icons.Outlined.NotificationsActive, contentDescription = null, tint = accentColor)
        }
    }
}
