/*
 * Exposes the feeder action sheet's host, offline-threshold dialog and server section as static
 * functions that take a Composer and a changed flag. Each one wraps the matching top-level
 * composable of this package in a composable lambda. It then runs that lambda at once with the
 * caller's composer and 0 as its flag, so the changed argument is never passed on.
 */
package eu.velrerio.apl.feeder.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.velrerio.apl.feeder.core.Feeder
import java.time.Duration

/** The action sheet's composables in the explicit-composer form their compiled-form callers use. */
object FeederActionSheetKt {
    /** A null [viewModel] takes the sheet's own. */
    @JvmStatic
    fun FeederActionSheetHost(receiverId: String, viewModel: FeederActionViewModel?, composer: Composer, changed: Int) {
        // The overload is chosen by whether a view model was given, so the host's default view
        // model is used only when none is passed in.
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.feeder.ui.actions.FeederActionSheetHost(receiverId)
            } else {
                eu.velrerio.apl.feeder.ui.actions.FeederActionSheetHost(receiverId, viewModel)
            }
        }
        // The cast runs the content inside the caller's composition now, instead of handing it on
        // as a slot for later.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun FeederOfflineThresholdDialog(
        current: Duration,
        onSelect: Function1<Any?, Unit>,
        onDismiss: Function0<Unit>,
        composer: Composer,
        changed: Int,
    ) {
        // current, onSelect and onDismiss reach the dialog exactly as they were received.
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.feeder.ui.actions.FeederOfflineThresholdDialog(current, onSelect, onDismiss)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun FeederServerSection(feeder: Feeder, offlineAfterMinutes: Int?, modifier: Modifier, composer: Composer, changed: Int) {
        // offlineAfterMinutes stays nullable all the way through; this wrapper gives it no
        // default.
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.feeder.ui.actions.FeederServerSection(feeder, offlineAfterMinutes, modifier)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
