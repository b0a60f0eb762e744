package eu.velrerio.apl.server.deletion

import android.app.ActivityManager
import android.content.Context
import java.io.File

/**
 * Wipes the app's own data on this device. Normally through [ActivityManager.clearApplicationUserData],
 * which also ends the process; with [keepProcess] the data directories are deleted instead and the
 * process lives on.
 */
class ActivityManagerDataWiper(
    private val context: Context,
    private val keepProcess: Boolean,
) {

    /** Whether the data was wiped. */
    fun wipeLocalData(): Boolean {
        if (!keepProcess) {
            val manager = context.getSystemService(ActivityManager::class.java)
            if (manager != null) return manager.clearApplicationUserData()
        }
        val dataDir = context.applicationInfo.dataDir?.let(::File) ?: return false
        // Everything below the data directory except the lib link, which belongs to the install.
        return dataDir.listFiles()
            .orEmpty()
            .filter { it.name != "lib" }
            .fold(true) { wiped, entry -> entry.deleteRecursively() && wiped }
    }
}
