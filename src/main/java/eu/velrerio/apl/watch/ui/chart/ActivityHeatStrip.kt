package eu.velrerio.apl.watch.ui.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.watch.core.history.WatchActivityTimeline

/**
 * One row of [timeline]'s hours: active hours in [color1], quiet ones in [color2], hours without
 * data in [color2] faded as the activity grid fades its unknown cells.
 */
@Composable
fun ActivityHeatStrip(
    timeline: WatchActivityTimeline,
    color1: Color,
    color2: Color,
    modifier: Modifier = Modifier,
) {
    val draw = remember(timeline, color1, color2) {
        ActivityHeatStripDraw(timeline, GridColors(color1, color2).unknown, color2, color1)
    }
    Canvas(modifier = modifier, onDraw = draw)
}

/** [ActivityHeatStrip] called with an explicit composer, as its restart lambda calls it. */
@Suppress("UNCHECKED_CAST")
fun ActivityHeatStrip(
    timeline: WatchActivityTimeline,
    color1: Color,
    color2: Color,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = { ActivityHeatStrip(timeline, color1, color2, modifier) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** One entry of the activity grid's legend: a swatch of [color] beside [label]. */
@Composable
fun LegendEntry(
    color: Color,
    label: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(10.dp)
                .background(color, RoundedCornerShape(2.dp)),
        )
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
