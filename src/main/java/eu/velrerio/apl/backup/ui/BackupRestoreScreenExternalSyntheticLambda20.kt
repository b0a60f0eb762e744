/*
 * Renders one switch row of the backup category list for a BackupRepo.BackupPreview: classId 0 is
 * the watches row and any other value is the feeders row. Each row takes its title from a string
 * resource, its subtitle from a plural resource with the preview's count and its checked value
 * from the held state. It passes showSwitch as the sixth switch argument, which the code names
 * enabled. The rows are created by the classId 0 branch of
 * BackupRestoreScreenExternalSyntheticLambda2, which adds them to a lazy list.
 */
package eu.velrerio.apl.backup.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenExternalSyntheticLambda3
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.common.settings.SettingsSwitchItem

class BackupRestoreScreenExternalSyntheticLambda20(
    private val preview: BackupRepo.BackupPreview,
    private val showSwitch: Boolean,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function3<Any, Any, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any, composer: Any, flags: Any): Any = when (classId) {
        0 -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = HandlerCompat.stringResource(R.string.backup_category_watches, composer1)
                val count = preview.watchCount
                // With no watches the count is 0, which still gives a subtitle through the plural
                // resource's quantity rule; the row is not hidden.
                val subtitle = HandlerCompat.pluralStringResource(R.plurals.backup_watches_count, count, arrayOf<Any>(count), composer1)
                val checked = state.value
                // Remembered toggle callback, created once per composition slot
                var onCheckedChange = composer1.rememberedValue()
                // The callback is created once per slot and reused on later recompositions, so it
                // keeps the state passed on first composition.
                if (onCheckedChange === Composer.Empty) {
                    onCheckedChange = ArScreenExternalSyntheticLambda3(state, 13)
                    composer1.updateRememberedValue(onCheckedChange)
                }
                val enabled = showSwitch
                SettingsSwitchItem(title, subtitle, checked, null, null, enabled, false, null, onCheckedChange as (Boolean) -> Unit, composer1, 100663296, 216)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val title = HandlerCompat.stringResource(R.string.backup_category_feeders, composer1)
                val count = preview.feederCount
                val subtitle = HandlerCompat.pluralStringResource(R.plurals.backup_feeders_count, count, arrayOf<Any>(count), composer1)
                val checked = state.value
                // Remembered toggle callback, created once per composition slot
                var onCheckedChange = composer1.rememberedValue()
                if (onCheckedChange === Composer.Empty) {
                    // The feeders callback uses classId argument 14 and the watches callback uses
                    // 13, so each row's callback is built with its own id.
                    onCheckedChange = ArScreenExternalSyntheticLambda3(state, 14)
                    composer1.updateRememberedValue(onCheckedChange)
                }
                val enabled = showSwitch
                SettingsSwitchItem(title, subtitle, checked, null, null, enabled, false, null, onCheckedChange as (Boolean) -> Unit, composer1, 100663296, 216)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
    }
}
