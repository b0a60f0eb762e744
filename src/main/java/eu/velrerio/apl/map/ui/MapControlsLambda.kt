package eu.velrerio.apl.map.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R

/**
 * The map controls' merged content lambda that the upgrade screen's subscribe button calls by
 * this name (id 5 of the merged class; its other ids stay in
 * [MapControlsKtExternalSyntheticLambda2]'s file); `long` selects which body runs.
 */
class MapControlsLambda(
    val c: String?,
    val long: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (this.long) {
            5 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // c is only null-checked here, never shown: non-null selects the trial label,
                    // null the subscribe label. The merged class's other ids throw if c is null.
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(
                            if (c != null) R.string.upgrade_subscription_start_trial_action
                            else R.string.upgrade_subscription_subscribe_action,
                            composer
                        ), null, 0L, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalStateException("classId $long")
        }
        return Unit
    }
}
