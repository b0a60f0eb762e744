/*
 * Feeds a Vico horizontal axis from a fixed list of candidate x values: grid lines, size
 * measurement and the last label value use every candidate, while getLabelValues drops candidates
 * whose labels would cross the layer start or crowd a kept neighbour. The list must be non-empty,
 * because last() is read from it.
 */
package eu.velrerio.apl.watch.ui.chart

import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.layer.MutableCartesianLayerDimensions
import com.patrykandpatrick.vico.core.common.component.TextComponent

import kotlin.math.max

/**
 * X-axis item placer over a fixed list of candidate values.
 *
 * Labels are picked from the last candidate backwards; a candidate is kept only if its label fits
 * before the layer start and does not overlap the previously kept label.
 */
class DayLabelPlacer(
    private val candidates: ArrayList<Double>,
    private val label: TextComponent,
    private val text: (Double) -> CharSequence,
) : HorizontalAxis.ItemPlacer {
    // Distance of `value` from the start of `range`, in pixels.
    private fun offset(value: Double, context: CartesianDrawingContext, range: ClosedFloatingPointRange<Double>): Float {
        // Turns the x distance into steps of xStep, then into pixels; start 0, xStep 1 and
        // xSpacing 40 put value 3 at 120px.
        return ((value - range.start) / context.ranges.xStep).toFloat() * context.layerDimensions.xSpacing
    }

    override fun getLabelValues(
        context: CartesianDrawingContext,
        visibleXRange: ClosedFloatingPointRange<Double>,
        fullXRange: ClosedFloatingPointRange<Double>,
        maxLabelWidth: Float,
    ): List<Double> {
        val gap = 6f * context.density // ~6dp breathing room between neighbour labels
        // Walking backwards with addFirst leaves the result in the candidates' order; the last
        // candidate is always kept.
        val kept = ArrayDeque<Double>()
        var anchor = candidates.last()
        var anchorWidth = label.getWidth(context, text(anchor))
        kept.addFirst(anchor)
        for (candidate in candidates.dropLast(1).asReversed()) {
            val candidateWidth = label.getWidth(context, text(candidate))
            // A label centred on the candidate must not reach past the range start: width 30 and
            // gap 6 need an offset of at least 18px.
            val fitsOwnLabel = (offset(candidate, context, fullXRange) * 2f) >= candidateWidth + gap
            // The distance to the nearest kept label on the right must cover the wider label plus
            // the gap: with the anchor at 200px, widths 30 and 40 and gap 6, a candidate at 160px
            // is dropped and one at 150px is kept.
            val fitsAnchorLabel = (offset(anchor, context, fullXRange) - offset(candidate, context, fullXRange)) >=
                max(candidateWidth, anchorWidth) + gap
            if (fitsOwnLabel && fitsAnchorLabel) {
                kept.addFirst(candidate)
                // Only kept candidates move the anchor, so a skipped one never blocks later
                // checks.
                anchor = candidate
                anchorWidth = candidateWidth
            }
        }
        return kept.toList()
    }

    /**
     * Measurement sees every candidate, so room is sized for labels that getLabelValues may later
     * drop.
     */
    override fun getWidthMeasurementLabelValues(
        context: CartesianMeasuringContext,
        dimensions: MutableCartesianLayerDimensions,
        bounds: ClosedFloatingPointRange<Double>,
    ): List<Double> = candidates

    override fun getHeightMeasurementLabelValues(
        context: CartesianMeasuringContext,
        dimensions: MutableCartesianLayerDimensions,
        bounds: ClosedFloatingPointRange<Double>,
    ): List<Double> = candidates

    override fun getLineValues(
        context: CartesianDrawingContext,
        visibleXRange: ClosedFloatingPointRange<Double>,
        fullXRange: ClosedFloatingPointRange<Double>,
    ): List<Double> = candidates

    override fun getFirstLabelValue(context: CartesianMeasuringContext) = null

    override fun getLastLabelValue(context: CartesianMeasuringContext): Double = candidates.last()

    override fun getShiftExtremeLines(context: CartesianDrawingContext): Boolean = false

    // Half the label width beyond the layer's unscalable padding, never negative.
    override fun getStartLayerMargin(
        context: CartesianMeasuringContext,
        dimensions: MutableCartesianLayerDimensions,
        maxLabelWidth: Float,
    ): Float = max(maxLabelWidth / 2f - dimensions.unscalableStartPadding, 0f)

    /**
     * maxLabelWidth 50 with end padding 10 gives a 15px margin; with padding 30 it clamps to 0.
     */
    override fun getEndLayerMargin(
        context: CartesianMeasuringContext,
        dimensions: MutableCartesianLayerDimensions,
        maxLabelWidth: Float,
    ): Float = max(maxLabelWidth / 2f - dimensions.unscalableEndPadding, 0f)
}
