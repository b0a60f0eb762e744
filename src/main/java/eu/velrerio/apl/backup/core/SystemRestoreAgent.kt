package eu.velrerio.apl.backup.core

import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.File
import java.io.IOException

/**
 * Backs up and reads nothing; its only effect is writing a marker file after a system restore.
 */
class SystemRestoreAgent : BackupAgent() {

    override fun onBackup(oldState: ParcelFileDescriptor?, data: BackupDataOutput?, newState: ParcelFileDescriptor?) {
        // Nothing to contribute.
    }

    override fun onRestore(data: BackupDataInput?, appVersionCode: Int, newState: ParcelFileDescriptor?) {
        // Nothing to read.
    }

    override fun onRestoreFinished() {
        // Leave a marker file behind so the app can tell it was restored by the system.
        SystemRestoreMarker.entries.forEach { marker ->
            try {
                // createNewFile leaves an existing file untouched, so repeated runs are harmless.
                File(noBackupFilesDir, "${marker.name.lowercase()}_restored_by_system").createNewFile()
            } catch (e: IOException) {
                // A failure is only logged and does not stop the remaining markers.
                Log.e(SystemRestoreMarker.TAG, "set($marker) failed", e)
            }
        }
    }
}
