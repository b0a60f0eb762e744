/*
 * Renders one switch row of the restore category list for a BackupRepo.RestorePreview: classId 0
 * is the watches row and any other value is the feeders row. Each row shows a category title, a
 * plural count subtitle from the preview and the held boolean state as its checked value, with a
 * callback kept in the composition. The top-level BackupRestoreScreenLambda18 builds the class
 * from a MutableState<*> by casting it to MutableState<Boolean>. Because of type erasure, the JVM
 * does not verify that cast at that point.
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

class BackupRestoreScreenExternalSyntheticLambda18(
    private val preview: BackupRepo.RestorePreview,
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
                val subtitle = HandlerCompat.pluralStringResource(R.plurals.backup_watches_count, count, arrayOf<Any>(count), composer1)
                val checked = state.value
                // Remembered toggle callback, created once per composition slot
                var onCheckedChange = composer1.rememberedValue()
                // rememberedValue returns Composer.Empty only when this slot has nothing stored
                // yet. The callback is therefore built on the first composition, and the same
                // instance, holding this state, is reused afterwards.
                if (onCheckedChange === Composer.Empty) {
                    onCheckedChange = ArScreenExternalSyntheticLambda3(state, 12)
                    composer1.updateRememberedValue(onCheckedChange)
                }
                // The sixth argument is fixed at false here, while the backup-side rows pass their
                // showSwitch flag in that place.
                SettingsSwitchItem(title, subtitle, checked, null, null, false, false, null, onCheckedChange as (Boolean) -> Unit, composer1, 100663296, 248)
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
                    // The feeders callback is built with classId argument 15, while the watches
                    // row uses 12, each over its own state.
                    onCheckedChange = ArScreenExternalSyntheticLambda3(state, 15)
                    composer1.updateRememberedValue(onCheckedChange)
                }
                SettingsSwitchItem(title, subtitle, checked, null, null, false, false, null, onCheckedChange as (Boolean) -> Unit, composer1, 100663296, 248)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
    }
}

/** The switch under the name the restore list calls, which hands its state as MutableState<*>. */
@Suppress("UNCHECKED_CAST")
fun BackupRestoreScreenLambda18(preview: BackupRepo.RestorePreview, state: MutableState<*>, classId: Int) =
    BackupRestoreScreenExternalSyntheticLambda18(preview, state as MutableState<Boolean>, classId)
