/*
 * Acts as one of six small callbacks picked by classId, each reading an object from captured and a
 * Float from scalar; any id above 4 or below 0 takes the final size-offset case. Each branch casts
 * its input and capture without checking, so the creator must pair each id with the matching
 * capture type.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.gestures.DraggableGestureConnection
import androidx.compose.foundation.gestures.DraggableKt
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.math.roundToLong

internal class NativeMapViewLambda5(
    private val classId: Int,
    private val captured: Any?,
    private val scalar: Float,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            val value = p1 as Float
            offsets(captured as HaloReach, NativeMapViewLambda17(value, scalar))
        }

        1 -> {
            val frameTimeNanos = p1 as Long
            val targetState = captured as TransitionInstance
            if (!targetState.isSeeking) {
                // Long.MIN_VALUE means no start has been taken yet, so the first unseeked frame
                // becomes time zero and marks the transition pending.
                if (targetState.startTimeNanos == Long.MIN_VALUE) {
                    targetState.startTimeNanos = frameTimeNanos
                    val pending = targetState.transitionState.pending as ParcelableSnapshotMutableState<Boolean>
                    pending.value = true
                }
                var playTimeNanos = frameTimeNanos - targetState.startTimeNanos
                // A nonzero scalar divides elapsed time: 1,000,000 ns with scalar 2 gives 500,000
                // ns. With scalar 0 the raw time is kept and true is passed to onFrame.
                if (scalar != 0.0f) {
                    playTimeNanos = (playTimeNanos.toDouble() / scalar).roundToLong()
                }
                targetState.playTimeNanos = playTimeNanos
                targetState.onFrame(playTimeNanos, if (scalar != 0.0f) false else true)
            }
            Unit
        }

        2 -> {
            val draggableGestureConnection = p1 as DraggableGestureConnection
            val isWaiting = draggableGestureConnection.gestureState_7meUWtM == "waiting"
            val angle = scalar
            val pointerInputScope = captured as Ref.BooleanRef
            var orientationMatches = false
            if (draggableGestureConnection.orientation != null) {
                val orientation = draggableGestureConnection.orientation
                val onDragStarted = DraggableKt.NoOpOnDragStarted
                orientationMatches = if (orientation == Orientation.Horizontal) {
                    angle <= 30.0f
                } else {
                    angle > 30.0f && angle <= 90.0f
                }
            }
            // The BooleanRef latches. Once a waiting connection passes the angle test it stays
            // true, and every later call returns false. Horizontal needs angle <= 30, other
            // orientations need 30 < angle <= 90, and a null orientation never passes.
            val blocked = pointerInputScope.element || (isWaiting && orientationMatches)
            pointerInputScope.element = blocked
            !blocked
        }

        3 -> {
            val animatedContentTransitionScope = p1 as AnimatedContentTransitionScope<Any?>
            // The captured builder runs twice, once for the enter and once for the exit; scalar is
            // the target z-index and no size transform is set.
            @Suppress("UNCHECKED_CAST")
            ContentTransform(
                (captured as Function1<AnimatedContentTransitionScope<Any?>, ContentTransform>)(animatedContentTransitionScope).targetContentEnter,
                captured.invoke(animatedContentTransitionScope).initialContentExit,
                scalar,
                null,
            )
        }

        4 -> {
            val placementScope = p1 as Placeable.PlacementScope
            val placeable = captured as Placeable
            with(placementScope) {
                // Centers the placeable on x = scalar: width 40 and scalar 100 give x 80.
                placeable.placeRelative(
                    (scalar - placeable.width / 2.0f).roundToInt(),
                    0,
                )
            }
            Unit
        }

        else -> {
            val density = p1 as Density
            val intSize = (captured as MutableState<IntSize>).value
            // Uses the height (the low 32 bits of the packed size) and fills only y: height 200
            // with scalar 50 gives (0, -150).
            IntOffset(
                (-((intSize.packedValue and 4294967295L).toInt() - scalar).roundToInt()).toLong() and 4294967295L,
            )
        }
    }

    /**
     * Alternate argument orders that forward to the primary constructor.
     */
    constructor(scalar: Float, captured: Any?, classId: Int) : this(classId, captured, scalar)

    constructor(captured: Any?, scalar: Float, classId: Int) : this(classId, captured, scalar)
}
