@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.backup.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.common.BuildConfigWrap
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * classId 0 shows the creation time. 1 draws an error-container card whose body is this class with
 * id 2. Any other value draws the version-mismatch text.
 */
class BackupRestoreScreenExternalSyntheticLambda16(
    private val preview: BackupRepo.RestorePreview,
    private val classId: Int,
) : Function3<Any, Any, Any, Any> {
    override fun invoke(item: Any, composer: Any, flags: Any): Any = when (classId) {
        0 -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // createdAt is shown in the device's default zone with the locale's medium
                // date-time style, so the same backup can read differently on another device.
                val formatted = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).format(preview.createdAt.atZone(ZoneId.systemDefault()))
                val text = HandlerCompat.stringResource(R.string.backup_created_at, arrayOf<Any>(formatted), composer1)
                val style = composer1.consume(LocalTypography).bodyMedium
                val color = composer1.consume(LocalColorScheme).onSurfaceVariant
                TextKt.Text_Nvy7gAk(text, OffsetKt.padding_VpY3zN4(Modifier, 16f, 12f), color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer1, 48, 0, 131064)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
        1 -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                CardKt.Card(
                    OffsetKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 16f, 4f),
                    null,
                    CardKt.cardColors_ro_MJ88(composer1.consume(LocalColorScheme).errorContainer, 0L, composer1, 14),
                    null,
                    null,
                    Expect_jvmKt.rememberComposableLambda(-1612283276, BackupRestoreScreenExternalSyntheticLambda16(preview, 2), composer1),
                    composer1,
                    196614,
                    26
                )
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val changed = flags as Int
            val composer1 = composer as GapComposer
            if (composer1.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // The backup's appVersion and the running VERSION_NAME are both formatted into the
                // warning. This branch does not check whether they differ.
                val text = HandlerCompat.stringResource(R.string.backup_version_mismatch_warning, arrayOf<Any>(preview.appVersion, BuildConfigWrap.VERSION_NAME), composer1)
                val style = composer1.consume(LocalTypography).bodySmall
                val color = composer1.consume(LocalColorScheme).onErrorContainer
                TextKt.Text_Nvy7gAk(text, OffsetKt.padding_3ABfNKs(Modifier, 12f), color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer1, 48, 0, 131064)
            } else {
                composer1.skipToGroupEnd()
            }
            Unit
        }
    }
}
