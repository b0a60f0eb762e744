/*
 * Starts text-field gesture handling in the given coroutine scope, reading the value passed as
 * controller as a TextFieldSelectionState and the one passed as currentFollowInset as a
 * PointerInputScope. It launches three coroutines in a fixed order, all with
 * CoroutineStart.UNDISPATCHED, so each runs on the caller's thread until its first suspension
 * before the next launch starts. The Job of the last launch is returned.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.text.`BasicTextFieldKt$$ExternalSyntheticLambda6`
import androidx.compose.foundation.text.input.internal.`TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.`TextFieldSelectionState$selectionHandleGestures$2$2`
import androidx.compose.foundation.text.input.internal.selection.`TextFieldSelectionState$selectionHandleGestures$2$4`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap

internal class NativeMapViewSuspend(private val classId: Int, private val controller: Any, private val follow: Boolean, private val currentFollowInset: Any?, private val followed: Any?) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (classId) {
        // Branch 0 (the follow step) moved unchanged to NativeMapViewFollowStep.kt.
        else -> {
            val state = controller as TextFieldSelectionState
            val receiver = currentFollowInset as PointerInputScope
            // The Job of this first launch is neither kept nor returned.
            scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = `TextFieldDecoratorModifierNode$pointerInputNode$1$1$1$1`(state, receiver, null, 4) as suspend CoroutineScope.() -> Unit
            )
            // follow is passed to both selection-handle gesture blocks.
            val detect = scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = `TextFieldSelectionState$selectionHandleGestures$2$2`(receiver, state, follow, null) as suspend CoroutineScope.() -> Unit
            )
            // The handler built from the selection state runs when this job ends for any reason,
            // including cancellation or failure.
            detect.invokeOnCompletion(`BasicTextFieldKt$$ExternalSyntheticLambda6`(state, 2) as (Throwable?) -> Unit)
            scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = `TextFieldSelectionState$selectionHandleGestures$2$4`(state, receiver, follow, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
