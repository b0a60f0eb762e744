/*
 * Holds shared suspend callbacks of four shapes that ignore their arguments and return at once,
 * for places that need a handler but want nothing done.
 */
package eu.velrerio.apl.watch.core.db

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

// No-op suspend callbacks.
object WatchDatabaseWatchesLambda {
    val onWatchLists: suspend (List<*>, List<*>) -> Unit = { _, _ -> }

    val onDragStarted: suspend CoroutineScope.(Offset) -> Unit = {}

    val onDragStopped: suspend CoroutineScope.(Float) -> Unit = {}

    val onPress: suspend PressGestureScope.(Offset) -> Unit = {}
}
