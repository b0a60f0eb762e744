package eu.velrerio.apl.map.ui

import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.MutableState

/**
 * Invokes the current `composeIdle` callback whenever a touch
 * gesture starts on the view.
 */
class NativeMapTouchListener(
    val composeIdle: MutableState<() -> Unit>,
) : View.OnTouchListener {
    /**
     * Reads `.value` on every touch, so a callback put into the state after construction is the
     * one that runs.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the first pointer going down counts.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            composeIdle.value()
        }
        // Returning `false` lets the event continue to the view's
        // own handling — we're observers, not interceptors.
        return false
    }
}
