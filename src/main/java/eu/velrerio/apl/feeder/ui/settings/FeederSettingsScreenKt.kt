/*
 * Exposes the settings screen as a static method that takes the composer and change flags
 * explicitly.
 */
package eu.velrerio.apl.feeder.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The settings screen in the explicit-composer form its compiled-form callers use. */
object FeederSettingsScreenKt {
    @JvmStatic
    fun FeederSettingsScreen(
        state: FeederSettingsViewModel.State,
        onBack: () -> Unit,
        onMonitorEnabledChange: Function1<Any?, Unit>,
        onNotifyProblemsChange: Function1<Any?, Unit>,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.feeder.ui.settings.FeederSettingsScreen(state, onBack, onMonitorEnabledChange, onNotifyProblemsChange)
        }
        // The composable lambda is called as a plain function of composer and flags, so the screen
        // is recorded into the composer the caller passed.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
