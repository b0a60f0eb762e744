package eu.velrerio.apl.backup.core

import eu.velrerio.apl.common.debug.logging.logTag

/** The markers [SystemRestoreAgent] leaves after a system restore. */
enum class SystemRestoreMarker {
    /** The app's pending server operations came back from a restore and must not be trusted. */
    OPERATIONS,
    ;

    companion object {
        val TAG = logTag("Backup", "RestoreMarker")
    }
}
