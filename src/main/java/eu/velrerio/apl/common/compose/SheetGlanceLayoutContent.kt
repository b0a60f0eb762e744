/*
 * Packages every argument of a SheetGlanceLayout call, including its two change masks and its
 * default mask, into a function object that takes a Composer and an Int. Invoking it repeats that
 * exact call with whichever Composer it is given.
 */
package eu.velrerio.apl.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class SheetGlanceLayoutContent(
    private val shownProgress: () -> Float,
    private val media: @Composable () -> Unit,
    private val title: @Composable () -> Unit,
    private val body: @Composable () -> Unit,
    private val modifier: Modifier,
    private val arrangement: SheetGlanceArrangement,
    private val immersive: Boolean,
    private val mediaWidth: Dp,
    private val mediaAspectRatio: Float,
    private val maxMediaHeightAtSettledDp: Int,
    private val header: @Composable () -> Unit,
    private val actions: @Composable () -> Unit,
    private val actionCenter: Dp,
    private val onCollapsedHeightPxChanged: (Int) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // The first change mask gets its lowest bit set, and then both masks pass through
        // updateChangedFlags. The stored default mask goes through unchanged, so the repeated call
        // leaves the same parameters at their defaults.
        SheetGlanceLayout(
            shownProgress = shownProgress,
            media = media,
            title = title,
            body = body,
            modifier = modifier,
            arrangement = arrangement,
            immersive = immersive,
            mediaWidth = mediaWidth,
            mediaAspectRatio = mediaAspectRatio,
            maxMediaHeightAtSettledDp = maxMediaHeightAtSettledDp,
            header = header,
            actions = actions,
            actionCenter = actionCenter,
            onCollapsedHeightPxChanged = onCollapsedHeightPxChanged,
            composer = composer,
            changed = updateChangedFlags(changed or 0x1),
            changed1 = updateChangedFlags(changed1),
            default = default,
        )
    }
}
