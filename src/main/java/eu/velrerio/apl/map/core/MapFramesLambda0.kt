/*
 * Bundles five unrelated one-argument functions behind a single function type, choosing one by the
 * kind code fixed at construction. Each branch casts target, argument and input to the types it
 * needs, so a caller must pair the kind with matching objects or a ClassCastException is thrown.
 * Kind 0 rebuilds a replay State around the cursor returned by drawnCursor. Kinds 1 and 2 and any
 * other kind place a Placeable offset by scroll or animation state, and kind 3 prunes tracked
 * instances from a recompose scope. The Int field number carries each branch's own value: speed,
 * scroll limit, container size, token or offset multiplier.
 */
package eu.velrerio.apl.map.core

import androidx.collection.MutableObjectIntMap
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ScrollNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.VerticalScrollLayoutModifier
import androidx.compose.foundation.text.getCursorRectInScroller
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.layout.Placeable
import eu.velrerio.apl.map.core.MapFrames.Replay
import eu.velrerio.apl.map.core.MapFrames.State
import kotlin.math.roundToInt

/**
 * The fields are never reassigned, so one instance always runs the same branch with the same
 * target, argument and number.
 */
class MapFramesIntCallback(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
    private val number: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                 target as MapFrames; argument as Replay; input as State
                 val cursor = target.drawnCursor(argument, input)
                 // Playback only continues if it would resume from the drawn cursor.
                 val playing = input.playing &&
                     HistoryTimeline.playFrom(argument.timeline.day(input.day), cursor) == cursor
                 // The speed is replaced by number whatever the previous speed was.
                 return input.copy(cursor = cursor, playing = playing && input.playing, speed = number)
            }
            1 -> {
                 target as ScrollNode; argument as Placeable; input as Placeable.PlacementScope
                 val maxValue = number
                 // Clamped to 0..maxValue: a state of 150 with maxValue 100 places at 100, and -5
                 // places at 0; if maxValue were negative the second check would win and leave
                 // maxValue.
                 var scrollPixels = target.state.value
                 if (scrollPixels < 0) {
                     scrollPixels = 0
                 }
                 if (scrollPixels > maxValue) {
                     scrollPixels = maxValue
                 }
                 // Negated so the content moves opposite to the scroll: a vertical scroll of 40
                 // places the child at (0, -40).
                 val relativeOffset = -scrollPixels
                 val xOffset = if (target.isVertical) 0 else relativeOffset
                 val yOffset = if (target.isVertical) relativeOffset else 0
                 input.withMotionFrameOfReferencePlacement {
                     argument.placeRelativeWithLayer(xOffset, yOffset)
                 }
                 return Unit
            }
            2 -> {
                 target as VerticalScrollLayoutModifier; argument as Placeable; input as Placeable.PlacementScope
                 val scrollCursorOffset = target.cursorOffset
                 val position = target.scrollerPosition
                 val textFieldValue = target.transformedText
                 val textLayoutResult = target.textLayoutResultProvider.invoke()?.value
                 val rect = input.getCursorRectInScroller(scrollCursorOffset, textFieldValue, textLayoutResult, false, argument.width)
                 // Passes number as the container size and the child's height as the content size,
                 // so the offset read next already includes scrolling the cursor rectangle into
                 // view.
                 position.update(Orientation.Vertical, rect, number, argument.height)
                 val scrollTop = position.offset
                 // The offset is read only after update, and Math.round turns the float offset
                 // into whole pixels.
                 with(input) { argument.placeRelative(0, Math.round(-scrollTop)) }
                 return Unit
            }
            3 -> {
                 target as RecomposeScopeImpl; argument as MutableObjectIntMap<Any>; input as Composition
                 // Does nothing unless the scope's token still equals number, the map is the
                 // scope's own tracked instances and the composition is a CompositionImpl.
                 if (target.currentToken != number || argument != target.trackedInstances || input !is CompositionImpl) return Unit
                 val array = argument.metadata
                 // Walks the map's metadata words from index 0 to size - 2; words that fail the
                 // mask test below are skipped whole.
                 val lastIndex = array.size - 2
                 if (lastIndex >= 0) {
                     var slot = 0
                     while (true) {
                         var value = array[slot]
                         if ((((value.inv() shl 7) and value) and -9187201950435737472L) != -9187201950435737472L) {
                             // For every word before lastIndex this gives 8 entries; for the word
                             // at lastIndex it gives 7, since (0).inv() ushr 31 is 1.
                             val bitCount = 8 - (slot - lastIndex).inv().ushr(31)
                             for (i in 0 until bitCount) {
                                 if ((value and 255L) < 128L) {
                                     val index = (slot shl 3) + i
                                     val instance = argument.keys[index]
                                     // An instance whose stored token differs from number counts
                                     // as used in an earlier composition and is removed below.
                                     val trackedUsed = argument.values[index] != number
                                     if (trackedUsed) {
                                         val recomposer = input as CompositionImpl
                                         val observations = recomposer.observations
                                         observations.remove(instance, target)
                                         if (instance is DerivedSnapshotState<*>) {
                                             // The derived state's scope entry is dropped only
                                             // when no other scope still observes it.
                                             if (!observations.containsKey(instance)) {
                                                 recomposer.derivedStates.removeScope(instance)
                                             }
                                             val deps = target.trackedDependencies
                                             deps?.remove(instance)
                                         }
                                         // Removed in place during the walk, using the same index
                                         // computed from slot and i.
                                         argument.removeValueAt(index)
                                     }
                                 }
                                 value = value shr 8
                             }
                             // Only the final word yields fewer than 8 entries, so this ends the
                             // walk after it.
                             if (bitCount != 8) break
                         }
                         if (slot != lastIndex) {
                             slot++
                         } else {
                             break
                         }
                     }
                 }
                 return Unit
            }
            else -> {
                 target as Placeable; argument as Animatable<*, *>; input as Placeable.PlacementScope
                 // The Animatable's value must be a Number: a value of 0.5 with number 200 places
                 // the child at x = 100.
                 val value = (argument.value as Number).toFloat()
                 with(input) { target.placeRelative((value * number).roundToInt(), 0) }
                 return Unit
            }
        }
    }
}
