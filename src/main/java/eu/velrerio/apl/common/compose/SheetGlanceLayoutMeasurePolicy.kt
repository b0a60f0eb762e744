/*
 * Measures a sheet's glance content as it morphs from a compact row into a settled layout. In the
 * compact row the media sits at the start edge with the title and action buttons beside it; when
 * settled, the media is wider and centred, with the content dropped below it. Five slot lists
 * arrive in a fixed order: media, title, buttons, footer and an optional trailing element. Every
 * size and offset is a linear blend driven by shownProgress, which is read once per pass. Each
 * pass reports the collapsed height through the callback held in currentOnCollapsedHeight, then
 * hands the placeables and offsets to SheetGlanceLayoutPlacement.
 */
package eu.velrerio.apl.common.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.roundToInt

class SheetGlanceLayoutMeasurePolicy(
    private val shownProgress: () -> Float,
    private val mediaWidth: Dp,
    private val arrangement: SheetGlanceArrangement,
    private val mediaAspect: Float,
    private val maxMediaHeight: Int,
    private val currentOnCollapsedHeight: MutableState<(Int) -> Unit>,
    private val actionCenter: Dp,
) : MultiContentMeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<List<Measurable>>,
        constraints: Constraints,
    ): MeasureResult {
        // List destructuring needs at least five slot lists; with fewer, the component access
        // throws IndexOutOfBoundsException.
        val (mediaMeasurables, titleMeasurables, buttonMeasurables, footerMeasurables, topEndMeasurables) = measurables
        val shown = shownProgress()
        // The first 35% of the motion moves the content below the media; the remaining 65% morphs
        // the glance layout into the settled one.
        val dropProgress = (shown / 0.35f).coerceIn(0f, 1f)
        // Example: shown 0.5 gives dropProgress 1 (0.5 / 0.35, clamped) and contentProgress (0.5 -
        // 0.35) / 0.65 ≈ 0.23, so the content has fully dropped while the morph is under a quarter
        // done.
        val contentProgress = ((shown - 0.35f) / 0.65f).coerceIn(0f, 1f)

        val maxWidth = constraints.maxWidth
        val padding = 16.dp.roundToPx()
        val verticalPadding = 12.dp.roundToPx()
        val actionBottomPadding = 8.dp.roundToPx()
        val contentGap = 12.dp.roundToPx()
        val configuredMediaWidth = mediaWidth.roundToPx()
        val maxMediaWidth = (maxWidth * 0.4f).roundToInt()
        // The media never takes more than 40% of the width: at maxWidth 800 px a configured 360 px
        // shrinks to 320 px, while at 1000 px it stays 360 px.
        val mediaWidthPx = if (configuredMediaWidth > maxMediaWidth) maxMediaWidth else configuredMediaWidth

        val mediaSlotWidth = mediaWidthPx + contentGap
        // Text beside the media gets what is left after the media slot and one end padding; at
        // density 3 that is 1000 - (360 + 36) - 48 = 556 px. Narrow constraints can drive these
        // differences negative, so the widths are clamped to zero.
        val textSlotWidth = maxWidth - mediaSlotWidth - padding
        val safeTextSlotWidth = if (textSlotWidth < 0) 0 else textSlotWidth
        val contentWidth = maxWidth - 2 * padding
        val safeContentWidth = if (contentWidth < 0) 0 else contentWidth
        val maxOnGroundTitleStartX = mediaSlotWidth
        val maxSideBySideTitleStartX = padding
        // Starts just past the media slot, because the media sits at x = 0 with no padding, and
        // slides to the start padding as the layout settles.
        val titleStartX = lerp(
            maxOnGroundTitleStartX,
            maxSideBySideTitleStartX,
            contentProgress,
        )
        // In STACKED the trailing element overlays the header row, so the header leaves room for it.
        val trailingPlaceable = topEndMeasurables.firstOrNull()?.measure(Constraints())
        val trailingGap = 4.dp.roundToPx()
        // Only the part of the trailing element that reaches past the end padding is subtracted: a
        // 120 px element with a 12 px gap and 48 px padding costs 84 px. SIDE_BY_SIDE subtracts
        // nothing.
        val overlayTrailingWidth = if (arrangement == SheetGlanceArrangement.STACKED && trailingPlaceable != null) {
            (trailingPlaceable.width + trailingGap - padding).coerceAtLeast(0)
        } else {
            0
        }
        val glanceTitleWidth = (safeTextSlotWidth - overlayTrailingWidth).coerceAtLeast(0)
        // SIDE_BY_SIDE blends the title width from the glance text width to 60% of the content
        // width. STACKED blends from the glance width to the full content width, in both cases
        // minus the trailing overlay.
        val titleMaxWidth = when (arrangement) {
            SheetGlanceArrangement.SIDE_BY_SIDE -> lerp(
                safeTextSlotWidth,
                (safeContentWidth * 0.6f).roundToInt(),
                contentProgress,
            )

            SheetGlanceArrangement.STACKED -> lerp(
                glanceTitleWidth,
                safeContentWidth - overlayTrailingWidth,
                contentProgress,
            )
        }.coerceAtLeast(0)
        val titlePlaceable = titleMeasurables.first().measure(
            Constraints(maxWidth = titleMaxWidth),
        )
        // SIDE_BY_SIDE: the actions first move right of the title, then rise up beside it.
        val sideProgress = if (arrangement == SheetGlanceArrangement.SIDE_BY_SIDE) {
            (contentProgress * 2f).coerceIn(0f, 1f)
        } else {
            0f
        }
        // sideProgress reaches 1 at contentProgress 0.5, and the lift runs over the second half.
        // At 0.75 the actions sit fully to the side and are halfway up. STACKED keeps both values
        // at 0.
        val actionsLiftProgress = if (arrangement == SheetGlanceArrangement.SIDE_BY_SIDE) {
            (contentProgress * 2f - 1f).coerceIn(0f, 1f)
        } else {
            0f
        }
        val buttonMaxWidth = when (arrangement) {
            SheetGlanceArrangement.SIDE_BY_SIDE -> {
                // Settled side by side, the actions only get the room to the right of the title.
                val rightAfterTitle = maxWidth - padding - (titleStartX + titlePlaceable.width) - contentGap
                val settledButtonWidth = (rightAfterTitle).coerceAtLeast(0)
                lerp(safeTextSlotWidth, settledButtonWidth, sideProgress)
            }

            SheetGlanceArrangement.STACKED -> lerp(safeTextSlotWidth, safeContentWidth, contentProgress)
        }.coerceAtLeast(0)
        val buttonPlaceables =
            buttonMeasurables.map { it.measure(Constraints(maxWidth = buttonMaxWidth)) }
        // Buttons stack vertically, so their heights add up.
        val buttonsHeight = buttonPlaceables.sumOf { it.height }
        // STACKED takes the glance height from intrinsics at the glance widths, so it does not follow the
        // widths that morph while the sheet opens.
        val settledHeight = when (arrangement) {
            // SIDE_BY_SIDE uses the heights just measured at the current, morphing widths.
            SheetGlanceArrangement.SIDE_BY_SIDE -> titlePlaceable.height + buttonsHeight
            SheetGlanceArrangement.STACKED -> titleMeasurables.sumOf { it.minIntrinsicHeight(glanceTitleWidth) } +
                buttonMeasurables.sumOf { it.minIntrinsicHeight(safeTextSlotWidth) }
        }
        // The collapsed media is at least as tall as the glance content beside it.
        val collapsedHeight = maxOf(
            (mediaWidthPx / mediaAspect).roundToInt(),
            verticalPadding + settledHeight + verticalPadding,
        )
        val targetMediaWidth = if (maxMediaHeight > 0) {
            minOf(maxWidth, (maxMediaHeight * mediaAspect).roundToInt()).coerceAtLeast(mediaWidthPx)
        } else {
            maxWidth
        }
        val targetMediaHeight = (targetMediaWidth / mediaAspect).roundToInt()
        val mediaSize = lerp(mediaWidthPx, targetMediaWidth, contentProgress)
        val mediaHeight = lerp(collapsedHeight, targetMediaHeight, contentProgress)
        // Slides from the start edge to the offset that centres the settled width.
        val mediaX = lerp(0, (maxWidth - targetMediaWidth) / 2, contentProgress)

        // Fixed constraints force the media to exactly the blended size, whatever its own
        // measurement would prefer.
        val mediaPlaceable = mediaMeasurables.first().measure(
            Constraints.fixed(mediaSize, mediaHeight),
        )
        // Content drops from the top padding to just under the media's current height, and keeps
        // following it while the media grows after the drop.
        val contentY = lerp(verticalPadding, mediaHeight + contentGap, dropProgress)
        // Actions start one title height below the title's top and rise level with it as the lift
        // completes.
        val actionsOffset = lerp(titlePlaceable.height, 0, actionsLiftProgress)
        val contentBottom = maxOf(titlePlaceable.height, buttonsHeight + actionsOffset) + contentY

        val footerPlaceable = footerMeasurables.firstOrNull()?.measure(Constraints.fixedWidth(safeContentWidth))
        val footerHeight = if (footerPlaceable != null) contentGap + footerPlaceable.height else 0

        // Reported on every measure pass, with the footer and bottom padding included. Example:
        // 360 px media at aspect 1.5 is 240 px tall, but 36 + 200 + 36 = 272 px of glance content
        // is taller, so 272 plus footer and padding is reported.
        currentOnCollapsedHeight.value(collapsedHeight + footerHeight + actionBottomPadding)
        val bodyHeight = maxOf(mediaHeight, contentBottom)
        // The height covers whichever reaches lower, the media or the content, then adds the
        // footer placed below that body and the bottom padding.
        return layout(
            maxWidth,
            bodyHeight + footerHeight + actionBottomPadding,
            placementBlock = SheetGlanceLayoutPlacement(
                mediaPlaceable,
                mediaX,
                titlePlaceable,
                titleStartX,
                contentY,
                actionsOffset,
                buttonPlaceables,
                footerPlaceable,
                padding,
                bodyHeight,
                contentGap,
                trailingPlaceable,
                arrangement,
                verticalPadding,
                maxWidth,
                trailingGap,
                actionCenter,
                sideProgress,
            ),
        )
    }
}
