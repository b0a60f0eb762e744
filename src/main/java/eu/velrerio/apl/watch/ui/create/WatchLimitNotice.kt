package eu.velrerio.apl.watch.ui.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.watch.core.WatchLimit

/**
 * The notice a create form shows while [limit] is reached: the limit's title and text; a tap goes
 * to [onClick] (the upgrade). Nothing while the limit is not reached.
 */
@Composable
fun WatchLimitNotice(
    limit: WatchLimit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val reached = limit.reached ?: return
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
        ),
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            Text(
                text = stringResource(R.string.watch_limit_reached_title),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = watchLimitReachedText(reached),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The text of a reached limit, as the limit error words it: the number when the limit is shown,
 * else the unnumbered text of its kind.
 */
@Composable
fun watchLimitReachedText(reached: WatchLimit.Reached): String = when (reached.kind) {
    WatchLimit.Kind.ACTIVE -> if (reached.isShown) {
        pluralStringResource(R.plurals.watch_limit_reached_msg, reached.max, reached.max)
    } else {
        stringResource(R.string.watch_limit_active_reached_unnumbered_msg)
    }

    WatchLimit.Kind.STORED -> if (reached.isShown) {
        pluralStringResource(R.plurals.watch_limit_stored_reached_msg, reached.max, reached.max)
    } else {
        stringResource(R.string.watch_limit_stored_reached_unnumbered_msg)
    }
}
