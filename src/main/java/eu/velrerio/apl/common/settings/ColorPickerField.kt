/*
 * Composable pieces of the custom color editor. SaturationBrightnessField draws the current hue as
 * a white-to-hue gradient under a transparent-to-black gradient, with a ring marking the current
 * saturation and brightness. Taps and drags map the pointer position back to those two channels,
 * leave the hue unchanged and report the new Hsv. ChannelSlider is a labelled Slider for one
 * channel.
 */
package eu.velrerio.apl.common.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.ar.ui.ArScreenLambda26

/** The upgrade chip's icon. */
internal val Stars: ImageVector
    get() = Icons.Filled.Stars

/**
 * Picks saturation (left to right) and brightness (top to bottom) for the hue of [hsv]. A tap or
 * drag reports the color under the pointer.
 */
@Composable
fun SaturationBrightnessField(
    hsv: Hsv,
    onHsvChange: (Hsv) -> Unit,
    modifier: Modifier = Modifier,
) {
    // pointerInput(Unit) never restarts on recomposition, so the gesture code reads these updated
    // states to see the latest hsv and callback.
    val currentHsv by rememberUpdatedState(hsv)
    val currentOnHsvChange by rememberUpdatedState(onHsvChange)
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(160.dp)
            .pointerInput(Unit) {
                fun report(position: Offset) {
                    // The pointer is mapped to channels by position. In a 200×160 px field, a tap
                    // at (50, 40) gives saturation 0.25 and brightness 1 − 0.25 = 0.75.
                    val saturation = (position.x / size.width).coerceIn(0f, 1f)
                    // Pointers outside the field are clamped, so dragging past an edge pins the
                    // channel at 0 or 1.
                    val brightness = (1f - position.y / size.height).coerceIn(0f, 1f)
                    // copy keeps the hue, so picking in the field never changes it.
                    currentOnHsvChange(currentHsv.copy(saturation = saturation, brightness = brightness))
                }
                detectTapGestures { report(it) }
            }
            .pointerInput(Unit) {
                // The first commit's drag (its merged lambda, id 7): consumes the change and
                // reports the colour under it.
                detectDragGestures { change, _ -> ArScreenLambda26(currentOnHsvChange, currentHsv, this, 7).invoke(change) }
            },
    ) {
        // The horizontal gradient runs from white to the fully saturated hue, which gives
        // saturation from left to right.
        drawRect(Brush.horizontalGradient(listOf(Color.White, Color.hsv(hsv.hue, 1f, 1f))))
        // The black overlay darkens toward the bottom, so the bottom row is black at every
        // saturation.
        drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
        // This inverts the pointer mapping: saturation 0.25 and brightness 0.75 in a 200×160 px
        // field puts the ring at (50, 40).
        val thumb = Offset(size.width * hsv.saturation, size.height * (1 - hsv.brightness))
        drawCircle(Color.White, radius = 8.dp.toPx(), center = thumb, style = Stroke(2.dp.toPx()))
    }
}

/** One labelled channel of the custom color editor. */
@Composable
fun ChannelSlider(
    label: String,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
) {
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium)
        // The Slider is controlled: it shows value and only reports changes, so the caller must
        // pass the new value back in.
        Slider(value = value, onValueChange = onValueChange, valueRange = valueRange)
    }
}
