package eu.velrerio.apl.map.ui

import android.view.Window

import androidx.compose.runtime.DisposableEffectResult

/** Restores the window's previous soft input mode when disposed. */
class HoldWindowForKeyboardOnDispose(
    private val window: Window,
    private val previous: Int,
) : DisposableEffectResult {
    /**
     * previous must be the mode captured before it was changed.
     */
    override fun dispose() {
        window.setSoftInputMode(previous)
    }
}
