package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.common.units.distanceText
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Picks a location watch's radius from [items] (metres, ascending): a slider with one step per
 * stop, above it the chosen radius. [radius] shows at its nearest stop; a move reports the stop's
 * radius to [onRadiusChange].
 */
@Composable
fun LocationRadiusPicker(
    items: List<Float>,
    radius: Float,
    onRadiusChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    if (items.isEmpty()) return
    val index = items.indices.minBy { abs(items[it] - radius) }
    Column(modifier) {
        LocationValueRow(
            label = stringResource(R.string.watch_type_location_label),
            value = stringResource(R.string.watch_list_item_location_radius_x, distanceText(items[index]) ?: ""),
        )
        Slider(
            value = index.toFloat(),
            onValueChange = { onRadiusChange(items[it.roundToInt().coerceIn(items.indices)]) },
            enabled = enabled && items.size > 1,
            valueRange = 0f..(items.size - 1).coerceAtLeast(1).toFloat(),
            // The stops between the two ends.
            steps = (items.size - 2).coerceAtLeast(0),
        )
    }
}
