/*
 * Emits the legend entries for the activity grid colours. It shows either one entry for all active
 * slots or one entry per shade level, followed by entries for inactive and unknown slots. The
 * level formula repeats the one in the grid drawing code, so both must change together for the
 * legend to match the cells.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import kotlin.math.ceil

internal class ActivityGridLegendContent(
    private val scaleToMax: Boolean,
    private val maxCount: Int,
    private val colors: GridColors,
) {
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        if (!scaleToMax || maxCount <= 0) {
            LegendEntry(
                color = colors.active(level = 4),
                label = stringResource(id = R.string.watch_details_activity_legend_seen),
            )
        } else {
            // Smallest count that reaches each shade level
            val thresholds: List<Pair<Int, Int>> = (1..maxCount)
                .groupBy { count: Int ->
                    val safe: Int = count.coerceAtLeast(minimumValue = 1)
                    // With maxCount 10, the levels start at counts 1, 3, 6 and 8. With maxCount 2,
                    // only levels 2 and 4 occur, so fewer than four entries can appear.
                    ceil(x = 4.0 * safe.toDouble() / maxCount.toDouble()).toInt().coerceIn(
                        minimumValue = 1,
                        maximumValue = 4,
                    )
                }
                .map { (level: Int, count: List<Int>) ->
                    (level to count.min())
                }
                .sortedBy { (level: Int, _: Int) ->
                    level
                }
            for ((level: Int, maxForLevel: Int) in thresholds) {
                LegendEntry(
                    color = colors.active(level = level),
                    label = stringResource(
                        id = R.string.watch_details_activity_legend_count_x,
                        maxForLevel,
                    ),
                )
            }
        }
        // The quiet and unknown entries are added after either branch.
        LegendEntry(
            color = colors.inactive,
            label = stringResource(id = R.string.watch_details_activity_legend_quiet),
        )
        LegendEntry(
            color = colors.unknown,
            label = stringResource(id = R.string.watch_details_activity_legend_unknown),
        )
    }
}
