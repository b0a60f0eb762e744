/*
 * Keeps the given mutable state as currentOnPauseDelegate and does not store the scope argument.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class UpgradeScreenPauseOrDispose(
    scope: LifecycleResumePauseEffectScope,
    state: MutableState<*>
) {
    val currentOnPauseDelegate: MutableState<*> = state
}
