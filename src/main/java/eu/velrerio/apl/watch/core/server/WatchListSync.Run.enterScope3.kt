package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity

/** Inserts a fresh sync row for this scope unless one already exists. */
private suspend fun WatchListSync.Run.enterScopeEnsureSync(writer: WatchListSync.Writer) {
    // An existing row is left untouched.
    if (writer.server.getSync(scope) != null) return
    writer.server.insertSync(freshSync())
}

/** Clears the server data for this scope, then updates the sync row. */
private suspend fun WatchListSync.Run.enterScopeWrite(writer: WatchListSync.Writer) {
    // Cleared first, so the row only claims incremental mode once stale data is gone.
    writer.server.clearAllServerData(scope)
    writeSync(writer) { it.copy(mode = WatchServerSyncEntity.Mode.INCREMENTAL, fullSyncRequired = false) }
}
