/*
 * Draws one line of a restore result as Compose text, chosen by classId: 0 reports imported and
 * already-existing watches, 1 reports failed watches in the theme's error color, and any other
 * value reports imported and already-existing feeders. Each branch reads its counts from the held
 * BackupRepo.RestoreResult, formats them with a plural string resource, styles them from the
 * current typography and returns Unit. The first invoke argument is never read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.backup.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.backup.core.BackupRepo

class BackupRestoreScreenExternalSyntheticLambda11(
    private val result: BackupRepo.RestoreResult,
    private val classId: Int,
) : Function3<Any, Any, Any, Any> {
    override fun invoke(item: Any, composer: Any, flags: Any): Any = when (classId) {
        0 -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            // The body runs only if the composer's shouldExecute accepts the flags. For example,
            // flags 16 gives the arguments (0, false) and flags 17 gives (1, true). When it
            // declines, skipToGroupEnd skips the rest of this group.
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val qty = result.watchesImported
                // The quantity picks the plural form, and both counts are format arguments; for
                // example, 3 imported and 1 existing pass quantity 3 and arguments (3, 1).
                val text = HandlerCompat.pluralStringResource(R.plurals.backup_import_watches_result, qty, arrayOf<Any>(qty, result.watchesExisted), composer1)
                val style = composer1.consume(LocalTypography).bodyLarge
                TextKt.Text_Nvy7gAk(text, OffsetKt.padding_qDBjuR0(Modifier, 16f, 8f, 16f, 2f), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer1, 0, 0, 131068)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
        1 -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val qty = result.watchesFailed
                val text = HandlerCompat.pluralStringResource(R.plurals.backup_import_watches_failed, qty, arrayOf<Any>(qty), composer1)
                val style = composer1.consume(LocalTypography).bodyMedium
                val error = composer1.consume(LocalColorScheme).error
                // The error color and a larger first padding value (32 against 16) set the failure
                // line apart from the result lines.
                TextKt.Text_Nvy7gAk(text, OffsetKt.padding_qDBjuR0(Modifier, 32f, 2f, 16f, 4f), error, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer1, 0, 0, 131064)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val qty = result.feedersImported
                val text = HandlerCompat.pluralStringResource(R.plurals.backup_import_feeders_result, qty, arrayOf<Any>(qty, result.feedersExisted), composer1)
                val style = composer1.consume(LocalTypography).bodyLarge
                TextKt.Text_Nvy7gAk(text, OffsetKt.padding_qDBjuR0(Modifier, 16f, 8f, 16f, 2f), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer1, 0, 0, 131068)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
    }
}
