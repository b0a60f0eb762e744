/*
 * Holds two private suspend helpers. The first seeds an animation state with a node's current
 * scroll delta and animates it to zero, with a callback around each frame. The second asks the
 * platform for a suggested selection after a long press or double click. It maps that selection
 * back to original offsets and applies it only when the field's text and offset mapping are
 * unchanged.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda0`
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.maplibre.android.maps.MapLibreMap

// reportAfterDelay (the camera's trailing rest report) moved unchanged to CameraIdleReportListener.kt.

private suspend fun animateScrollToZero(
    scope: Any,
    animationState: UpdatableAnimationState,
    node: ContentInViewNode,
    spec: BringIntoViewSpec,
    size: Long,
    job: Job,
) {
    // The animation starts from the delta the node computes for this spec and size, so it runs
    // from that offset down to zero.
    animationState.value = node.calculateScrollDelta(spec, size)
    // Tied to the node, the animation state, the job and the scope, so each frame's step can see
    // the running job.
    val beforeFrame = `UtilsKt$$ExternalSyntheticLambda0`(node, animationState, job, scope)
    val afterFrame = MapCreditLambda4(node, animationState, spec, 1)
    animationState.animateToZero(beforeFrame, afterFrame)
}

private suspend fun suggestSelection(
    behaviors: PlatformSelectionBehaviors,
    text: String,
    selection: TextRange,
    previousSelection: TextRange,
    manager: TextFieldSelectionManager,
    offsetMapping: OffsetMapping,
) {
    // The cast throws if behaviors is another implementation. A null suggestion ends the call with
    // no change.
    val suggested = (behaviors as PlatformSelectionBehaviorsImpl)
        .suggestSelectionForLongPressOrDoubleClick(text, selection) ?: return

    // Map the suggestion back from transformed to original offsets.
    val newSelection = TextRange(
        offsetMapping.transformedToOriginal(suggested.start),
        offsetMapping.transformedToOriginal(suggested.end),
    )

    // Only apply if the text and mapping haven't changed meanwhile.
    if (newSelection != previousSelection &&
        manager.value.annotatedString.text == text &&
        offsetMapping === manager.offsetMapping
    ) {
        // The current annotated text is reused and only the selection is replaced. For example, a
        // suggested 2..7 that maps back to 1..6 becomes selection 1..6.
        manager.onValueChange(
            TextFieldSelectionManager.createTextFieldValue(
                manager.value.annotatedString,
                newSelection,
            ),
        )

        // Written only on this path, after onValueChange, so a rejected suggestion leaves
        // latestSelection as it was.
        manager.latestSelection = newSelection
    }
}
