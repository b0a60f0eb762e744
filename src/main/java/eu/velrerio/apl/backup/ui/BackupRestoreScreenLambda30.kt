package eu.velrerio.apl.backup.ui

import kotlinx.coroutines.flow.update

class BackupRestoreScreenLambda30(
    val model: BackupRestoreViewModel,
    val classId : Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // classId 0 navigates up; any other value resets the selection, info, result and
            // error.
            0 -> return model.navUp()

            else -> {
                // Drop the pending data and result, leave the busy flags as they are
                model.state.update { it.copy(
                    pendingUri = null,
                    backupInfo = null,
                    result = null,
                    error = null,
                ) }
                // The repo's cached data is cleared too, so nothing from the dismissed selection
                // stays behind.
                model.backupRepo.cachedBackupData = null
            }

        }
    }
}
