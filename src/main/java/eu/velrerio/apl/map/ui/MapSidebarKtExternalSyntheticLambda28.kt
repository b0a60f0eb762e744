package eu.velrerio.apl.map.ui

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel

/**
 * A merged composable lambda (scope, composer, changed); [classId] selects the body. 7: the
 * feeder-register body's action row: Enter ID manually (sets [f3], the manual-entry dialog's
 * state), Detect feeder ([f2]) and Link feeder ([f1]), the last for a selected candidate; none
 * while a detection or link runs ([f0], the screen's state).
 */
class `MapSidebarKt$$ExternalSyntheticLambda28`(
    @JvmField val f0: Any?,
    @JvmField val f1: Any?,
    @JvmField val f2: Any?,
    @JvmField val f3: Any?,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        when (classId) {
            7 -> {
                val state = f0 as FeederRegisterViewModel.State
                val onLink = f1 as Function0<Any?>
                val onDetect = f2 as Function0<Any?>
                val manualEntry = f3 as MutableState<Boolean>
                val row: @Composable () -> Unit = {
                    TextButton(onClick = { manualEntry.value = true }, enabled = !state.isBusy) {
                        Text(stringResource(R.string.feeder_link_manual_action))
                    }
                    TextButton(onClick = { onDetect() }, enabled = !state.isBusy) {
                        Text(stringResource(R.string.feeder_link_detect_action))
                    }
                    Button(onClick = { onLink() }, enabled = state.selected != null && !state.isBusy) {
                        Text(stringResource(R.string.feeder_link_action))
                    }
                }
                (row as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
            else -> throw IllegalStateException("classId $classId")
        }
        return Unit
    }
}
