/*
 * Provides a second dispatch-by-kind function object whose one captured Long is, depending on the
 * branch, a time or a packed colour. Kind 0 and the default branch both move a replay cursor to
 * the captured time, clamped into the current day, and stop playback. The default branch first
 * requires the timeline to have a position at that epoch-millisecond time, and it switches the
 * shown day through mapFrames when the timeline has that day. Kinds 1 and 2 draw into a DrawScope:
 * a full-size rectangle faded by a State's value, and a saturation/brightness field for an Hsv
 * with a ring marking its current point.
 */
package eu.velrerio.apl.map.core

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.map.ui.NativeMapViewModel
import java.time.Instant
import java.time.ZoneId

class MapFramesLongCallback(
    private val kind: Int,
    private val target: Any?,
    private val captured: Long,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                 // Clamped to day.start..day.end - 1, so with a day of 1000..2000 a captured 2500
                 // becomes 1999 and the cursor stays below end.
                 target as MapFrames.Replay; input as MapFrames.State; input.copy(cursor = target.timeline.day(input.day).let { day ->
                              captured.coerceIn(day.start, day.end - 1)
                          }, playing = false)
            }
            1 -> {
                 target as State<*>; input as DrawScope
                 // The State must hold a Number; values outside 0..1 are clamped before being used
                 // as alpha.
                 val value = (target.value as Number).toFloat().coerceIn(0f, 1f)
                 val lastValue = captured
                 // The captured Long is read as the packed ULong value of a Color, so it must have
                 // been produced from one.
                 input.drawRect(
                              Color(lastValue.toULong()),
                              alpha = value
                          )
                 Unit
            }
            2 -> {
                 target as Hsv; input as DrawScope
                 // The first gradient runs horizontally from white to the fully saturated hue; an
                 // infinite end offset stretches it to the drawing area's edge.
                 input.drawRect(
                              brush = Brush.linearGradient(
                                  listOf(
                                      Color.White,
                                      Color.hsv(target.hue, 1f, 1f)
                                  ),
                                  start = Offset.Zero,
                                  end = Offset(Float.POSITIVE_INFINITY, 0f)
                              )
                          )
                 // Laid over the first, this vertical transparent-to-black gradient darkens toward
                 // the bottom.
                 input.drawRect(
                              brush = Brush.linearGradient(
                                  listOf(
                                      Color.Transparent,
                                      Color.Black
                                  ),
                                  start = Offset.Zero,
                                  end = Offset(0f, Float.POSITIVE_INFINITY)
                              )
                          )
                 val ringRadius = with(input) { 6.dp.toPx() }
                 // Saturation maps to x, and brightness is inverted for y: on a 200×100 area,
                 // saturation 0.5 and brightness 0.8 put the ring at (100, 20).
                 val ringCentre = Offset(
                              input.size.width * target.saturation,
                              input.size.height * (1 - target.brightness)
                          )
                 val lastValue = captured
                 input.drawCircle(
                              color = Color(lastValue.toULong()),
                              radius = ringRadius,
                              center = ringCentre,
                              style = Stroke(width = with(input) { 2.dp.toPx() })
                          )
                 Unit
            }
            else -> {
                 target as NativeMapViewModel; input as MapFrames.Replay
                 NativeMapViewModel.DEFAULT_CAMERA
                 val next = target.mapFrames
                 val lastValue = captured
                 // Returns early when the timeline has no position at the captured time, leaving
                 // the day and the state unchanged.
                 val moved = input.timeline.positionAt(lastValue) != null
                if (!moved) return Unit
                // The day is taken in the system default zone, so the same time can fall on
                // different days in different zones.
                val day = Instant.ofEpochMilli(lastValue)
                    .atZone(ZoneId.systemDefault()).toLocalDate()
                if (day in input.timeline.days) {
                    next.showDay(input, day)
                }
                // The clamp uses the day held by the state when the command runs, not the day
                // computed above.
                input.command { current ->
                    current.copy(
                        cursor = input.timeline.day(current.day)
                            .let { history -> lastValue.coerceIn(history.start, history.end - 1) },
                        playing = false,
                    )
                }
                Unit
            }
        }
    }
}
