/*
 * Captures a timeline, two colours and a modifier in a function object taking a Composer and
 * change flags; each call draws ActivityHeatStrip with the captured values and the given Composer.
 */
package eu.velrerio.apl.watch.ui.chart

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import eu.velrerio.apl.watch.core.history.WatchActivityTimeline

class ActivityHeatStripContent(
    private val timeline: WatchActivityTimeline,
    private val color1: Color,
    private val color2: Color,
    private val modifier: Modifier,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is not forwarded; the flags passed on come from
        // updateChangedFlags over a fixed value.
        ActivityHeatStrip(
            timeline = timeline,
            color1 = color1,
            color2 = color2,
            modifier = modifier,
            composer = composer,
            changed = updateChangedFlags(9),
        )
    }
}
