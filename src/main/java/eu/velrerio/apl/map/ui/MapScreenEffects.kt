/*
 * Bundles several callback bodies into one suspend function type, picked by the integer kind, with
 * handler and vm cast to whatever that kind expects. Kind 0 relays map events to the view model,
 * kind 1 feeds taps and drags to a text drag observer, kind 2 logs an event, and any other kind
 * posts a watch notification. A kind paired with the wrong argument types fails with
 * ClassCastException when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.app.Notification
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.input.pointer.PointerInputScope
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.map.core.MapHandler
import eu.velrerio.apl.watch.core.alerts.WatchAlertNotifications
import eu.velrerio.apl.watch.core.types.Watch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * Suspend lambdas selected by [kind]: forwarding map handler events to the view model,
 * text cursor gesture handling, logging of flow values and posting watch alert notifications.
 */
private class MapScreenEffects(
    private val kind: Int,
    private val handler: Any?,
    private val vm: Any? = null,
    private val notifications: WatchAlertNotifications? = null,
) : suspend (CoroutineScope, Any?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, event: Any?) {
        when (kind) {
            // launchIn returns at once, so collection runs until the caller's scope is cancelled.
            0 -> (handler as MapHandler).events.onEach { (vm as MapViewModel).onMapEvent(it) }.launchIn(scope)
            1 -> {
                // UNDISPATCHED starts both detectors on the pointer scope before invoke returns,
                // so tap and drag detection run side by side.
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = textFieldCursorHandle(handler as PointerInputScope, vm as TextDragObserver, 1)
                )
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = textFieldCursorHandle(handler as PointerInputScope, vm as TextDragObserver, 2)
                )
            }
            2 -> {
                val logTag = handler as String
                // The lambda only runs when a receiver exists, so building the message costs
                // nothing otherwise.
                val toStringCall = vm as () -> Any?
                if (Logging.hasReceivers) {
                    Logging.logInternal(Logging.Priority.VERBOSE, logTag, "${toStringCall()}.onEach(): $event")
                }
            }
            else -> {
                // Notification id in 100..199, derived from the watch id
                notifications!!.notificationManager.notify(
                    100 + (handler as Watch).id.hashCode().absoluteValue % 100,
                    vm as Notification
                )
            }
        }
    }
}

/**
 * Step 1 yields the press handler; any other step yields the drag handler.
 */
private fun textFieldCursorHandle(
    pointerScope: PointerInputScope,
    observer: TextDragObserver,
    step: Int,
): suspend CoroutineScope.() -> Unit = {
    when (step) {
        // onUp follows whether the press is released or cancelled, because tryAwaitRelease returns
        // in both cases.
        1 -> pointerScope.detectTapGestures(onPress = {
            observer.onDown(it)
            tryAwaitRelease()
            observer.onUp()
        })
        else -> pointerScope.detectDragGestures(
            onDragStart = { observer.onStart(it) },
            onDragEnd = { observer.onStop() },
            onDragCancel = { observer.onCancel() },
        ) { _, delta -> observer.onDrag(delta) }
    }
}
