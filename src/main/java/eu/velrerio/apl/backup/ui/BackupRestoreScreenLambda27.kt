/*
 * Routes one callback argument to the view model by classId: 0 and 1 hand a Uri to the backup or
 * restore selection handler, 2 starts a backup, and any other value starts a restore.
 */
package eu.velrerio.apl.backup.ui

import android.net.Uri
import eu.velrerio.apl.backup.core.BackupRepo.BackupOptions
import eu.velrerio.apl.backup.core.BackupRepo.RestoreOptions

class BackupRestoreScreenLambda27(
    val model: BackupRestoreViewModel,
    val classId : Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (classId) {
            // A null Uri is ignored, so no selection handler runs.
            0 -> (p1 as Uri?)?.let { model.onBackupUriSelected(it) }

            1 -> (p1 as Uri?)?.let { model.onRestoreUriSelected(it) }

            2 -> model.startBackup(p1 as BackupOptions)

            else -> model.startRestore(p1 as RestoreOptions)

        }
    }
}
