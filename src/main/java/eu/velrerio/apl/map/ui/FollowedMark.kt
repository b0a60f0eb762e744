package eu.velrerio.apl.map.ui

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

/**
 * Gradient parameters from inner edge (0) to rim (1); each one becomes one colour stop of the
 * shadow.
 */
private val SHADOW_STEPS = listOf(0f, 0.25f, 0.5f, 0.75f, 1f)

/** The followed aircraft's marker: silhouette rotated to heading, a semi-transparent
 *  halo ring, a radial shadow blob, its badges and a multi-line label. */
@Composable
fun FollowedMarkOverlay(state: State<FollowedMark?>, modifier: Modifier) {
    val density = LocalDensity.current.density
    // Keyed on density so the text size and stroke width follow a density change.
    val textPaint = remember(density) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 12f * density
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
            color = android.graphics.Color.BLACK
        }
    }
    // A white outline stroke painted under the black text.
    val outlinePaint = remember(density) {
        // Copied from textPaint so the outline gets the same size, alignment and typeface and
        // lines up with the fill glyph for glyph.
        Paint(textPaint).apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f * density
            strokeJoin = Paint.Join.ROUND
            color = android.graphics.Color.WHITE
        }
    }
    // Android's ascent is negative, so subtracting it below moves the baseline down from the
    // label's top edge.
    val textAscent = remember(textPaint) { textPaint.fontMetrics.ascent }
    Canvas(modifier) {
        // A null mark draws nothing.
        val mark = state.value ?: return@Canvas
        val center = mark.center
        val iconWidth = mark.iconWidth
        val iconHeight = mark.iconHeight

        // The soft shadow: a radial gradient whose alpha peaks at 25% and fades to
        // zero at the edge.
        val greys = 1f - mark.shadowBlur
        // Stops run from greys to 1 of the radius, and the gradient holds full 25% inside greys.
        // E.g. shadowBlur 0.4 gives stops at 0.6, 0.7, 0.8, 0.9, 1.0 with alpha 0.25, 0.21, 0.125,
        // 0.04, 0.
        val shadowStops = SHADOW_STEPS.map { t ->
            val pos = greys + t * (1f - greys)
            val eased = t * t * (3f - 2f * t) // smoothstep
            pos to Color.Black.copy(alpha = 0.25f * (1f - eased))
        }.toTypedArray()
        drawCircle(
            brush = Brush.radialGradient(*shadowStops, center = center, radius = mark.shadowRadius),
            radius = mark.shadowRadius,
            center = center,
        )

        // The halo: a flat translucent white disc, drawn after the shadow so it
        // composites over it.
        drawCircle(
            color = Color.White.copy(alpha = 0.7f),
            radius = mark.ringRadius,
            center = center,
        )

        // Rotates about the plane's position so the silhouette turns in place. Badges and label
        // sit outside this block and stay upright.
        withTransform({ rotate(mark.rotation, pivot = center) }) {
            // Recolors every visible pixel of the silhouette to the mark color,
            // keeping the asset's own alpha coverage.
            drawImage(
                image = mark.silhouette,
                dstOffset = IntOffset(
                    (center.x - iconWidth / 2f).roundToInt(),
                    (center.y - iconHeight / 2f).roundToInt(),
                ),
                dstSize = IntSize(iconWidth.roundToInt(), iconHeight.roundToInt()),
                alpha = mark.iconAlpha,
                colorFilter = ColorFilter.tint(Color(mark.color), BlendMode.SrcIn),
                filterQuality = FilterQuality.High,
            )
        }

        // Badges, drawn unrotated at their own size, offset from the plane's position.
        mark.badges.forEach { badge ->
            drawImage(
                image = badge.image,
                dstOffset = IntOffset(
                    (center.x + badge.offset.x - badge.width / 2f).roundToInt(),
                    (center.y + badge.offset.y - badge.height / 2f).roundToInt(),
                ),
                dstSize = IntSize(badge.width.roundToInt(), badge.height.roundToInt()),
                alpha = mark.iconAlpha,
                filterQuality = FilterQuality.High,
            )
        }

        if (mark.label.isNotEmpty()) {
            // Baseline of the first line: the label's top edge sits mark.labelTop px
            // below the plane's position.
            val baseline = center.y + mark.labelTop - textAscent
            val canvas = drawContext.canvas
            // Each "\n" line is stroked with the outline, then filled, one line pitch
            // below the previous one.
            val lineHeight = density * 12f * 1.2f
            mark.label.split('\n').forEachIndexed { row, line ->
                val y = baseline + row * lineHeight
                // The stroke must come first. Drawn after the fill, the 4 px-per-density white
                // stroke would cover the black glyphs.
                canvas.nativeCanvas.drawText(line, center.x, y, outlinePaint)
                canvas.nativeCanvas.drawText(line, center.x, y, textPaint)
            }
        }
    }
}
