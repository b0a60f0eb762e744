/*
 * Undoes what an AR host screen effect set up, with classId choosing the branch. Branch 0
 * unregisters the display listener and restores the orientation the activity requested before. The
 * other branch drops a navigation key and notifies decorators. The fields are untyped and cast per
 * branch, so callers must pass arguments that match the classId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.ar.ui

import android.app.Activity
import android.hardware.display.DisplayManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.navigation3.runtime.NavEntryDecorator

class ArScreenKtArScreenHostLambda00InlinedOnDispose1(
    private val displayListener: Any?,
    private val displayManager: Any?,
    private val previousOrientation: Any?,
    private val activity: Any?,
    private val classId: Int
) : DisposableEffectResult {

    override fun dispose() {
        when (classId) {
            // A null saved orientation leaves the requested orientation unchanged, and a null
            // listener or display manager skips unregistering.
            0 -> {
                (displayListener as ArScreenKtArScreenHost11DisplayListener11?)?.let {
                    (displayManager as DisplayManager?)?.unregisterDisplayListener(it)
                }
                (previousOrientation as Int?)?.let { (activity as Activity).requestedOrientation = it }
            }

            else -> {
                val key = displayManager
                // onPop fires only when the key was really in the first set and is absent from the
                // second set. A key that was already removed, or is still present in the second
                // set, triggers nothing.
                if ((displayListener as MutableSet<Any?>).remove(key) && key !in (previousOrientation as Set<*>)) {
                    // Call onPop in reverse order.
                    ((activity as MutableState<*>).value as List<*>).reversed().forEach {
                        (it as NavEntryDecorator<*>).onPop.invoke(key as Any)
                    }
                }
            }
        }
    }
}

typealias `ArScreenKt$ArScreenHost$lambda$0$0$$inlined$onDispose$1` = ArScreenKtArScreenHostLambda00InlinedOnDispose1
