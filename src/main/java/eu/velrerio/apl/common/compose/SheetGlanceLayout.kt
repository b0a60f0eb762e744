@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The glance layout of a details sheet: media, title, actions, body (below) and header (top end)
 * placed by [SheetGlanceLayoutMeasurePolicy] as the sheet opens ([shownProgress] 0 to 1). Called in
 * compiled form with the composer, its two change masks and the default mask: bit 4 modifier,
 * bit 10 header, bit 11 actions, bit 12 actionCenter take their defaults. Slots are composable
 * lambdas, null for none.
 */
fun SheetGlanceLayout(
    shownProgress: () -> Float,
    media: Any?,
    title: Any?,
    body: Any?,
    modifier: Modifier?,
    arrangement: SheetGlanceArrangement,
    immersive: Boolean,
    mediaWidth: Dp,
    mediaAspectRatio: Float,
    maxMediaHeightAtSettledDp: Int,
    header: Any?,
    actions: Any?,
    actionCenter: Dp,
    onCollapsedHeightPxChanged: (Int) -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) {
    val resolvedModifier = if (default and 0x10 != 0) Modifier else modifier ?: Modifier
    val resolvedHeader = if (default and 0x400 != 0) null else header
    val resolvedActions = if (default and 0x800 != 0) null else actions
    val resolvedActionCenter = if (default and 0x1000 != 0) 0.dp else actionCenter
    val content: @Composable () -> Unit = {
        SheetGlanceLayoutBody(
            shownProgress, media, title, body, resolvedModifier, arrangement, mediaWidth,
            mediaAspectRatio, maxMediaHeightAtSettledDp, resolvedHeader, resolvedActions,
            resolvedActionCenter, onCollapsedHeightPxChanged,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The compiled form with the Dp arguments as their float values. */
@JvmName("SheetGlanceLayoutFloat")
fun SheetGlanceLayout(
    shownProgress: () -> Float,
    media: Any?,
    title: Any?,
    body: Any?,
    modifier: Modifier?,
    arrangement: SheetGlanceArrangement,
    immersive: Boolean,
    mediaWidth: Float,
    mediaAspectRatio: Float,
    maxMediaHeightAtSettledDp: Int,
    header: Any?,
    actions: Any?,
    actionCenter: Float,
    onCollapsedHeightPxChanged: (Int) -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = SheetGlanceLayout(
    shownProgress, media, title, body, modifier, arrangement, immersive, mediaWidth.dp,
    mediaAspectRatio, maxMediaHeightAtSettledDp, header, actions, actionCenter.dp,
    onCollapsedHeightPxChanged, composer, changed, changed1, default,
)

@Composable
private fun SheetGlanceLayoutBody(
    shownProgress: () -> Float,
    media: Any?,
    title: Any?,
    body: Any?,
    modifier: Modifier,
    arrangement: SheetGlanceArrangement,
    mediaWidth: Dp,
    mediaAspectRatio: Float,
    maxMediaHeightAtSettledDp: Int,
    header: Any?,
    actions: Any?,
    actionCenter: Dp,
    onCollapsedHeightPxChanged: (Int) -> Unit,
) {
    // The policy reads the newest height callback through this state, so a new callback does not
    // rebuild it.
    val currentOnCollapsedHeight = remember { mutableStateOf(onCollapsedHeightPxChanged) }
    currentOnCollapsedHeight.value = onCollapsedHeightPxChanged
    val maxMediaHeight = with(LocalDensity.current) { maxMediaHeightAtSettledDp.dp.roundToPx() }
    val measurePolicy = remember(shownProgress, mediaWidth, arrangement, mediaAspectRatio, maxMediaHeight, actionCenter) {
        SheetGlanceLayoutMeasurePolicy(
            shownProgress,
            mediaWidth,
            arrangement,
            mediaAspectRatio,
            maxMediaHeight,
            currentOnCollapsedHeight,
            actionCenter,
        )
    }
    // Slot order of the policy: media, title, actions, footer (the body), top end (the header).
    Layout(
        contents = listOf(slot(media), slot(title), slot(actions), slot(body), slot(header)),
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

private fun slot(content: Any?): @Composable () -> Unit {
    if (content == null) return {}
    val compiled = content as (Composer, Int) -> Unit
    return { compiled(androidx.compose.runtime.currentComposer, 0) }
}
