/*
 * Restarts the GeneralSettingsScreen composable with the state, the eleven callbacks and the
 * default mask it captured, so the same call can be replayed from any Composer with unchanged
 * inputs.
 */
package eu.velrerio.apl.main.ui.settings.general

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class GeneralSettingsScreenExternalSyntheticLambda37(
    val state: GeneralSettingsViewModel.State,
    val onFirst: () -> Any?,
    val onSecond: (Any?) -> Any?,
    val onThird: (Any?) -> Any?,
    val onFourth: (Any?, Any?) -> Any?,
    val onFifth: (Any?, Any?, Any?) -> Any?,
    val onSixth: () -> Any?,
    val onSeventh: () -> Any?,
    val onEighth: () -> Any?,
    val onNinth: (Any?) -> Any?,
    val onTenth: (Any?) -> Any?,
    val onEleventh: (Any?) -> Any?,
    val changed: Int,
    val defaults: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, ignoredFlags: Int) {
        // Setting bit 0 of changed before normalizing it marks the replayed call as forced, and
        // the flags passed to invoke are ignored.
        GeneralSettingsScreen(state, onFirst, onSecond, onThird, onFourth, onFifth, onSixth, onSeventh, onEighth, onNinth, onTenth, onEleventh, composer, Updater.updateChangedFlags(changed or 1), defaults)
    }
}
