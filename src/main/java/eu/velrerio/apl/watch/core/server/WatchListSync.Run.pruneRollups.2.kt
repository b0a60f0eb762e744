package eu.velrerio.apl.watch.core.server

/**
 * Deletes rollups older than the retention window and, when [unmapped] is set,
 * rollups whose server watch id no longer belongs to any known state.
 */
private suspend fun WatchListSync.Run.pruneRollupsWrite(
    writer: WatchListSync.Writer,
    unmapped: Boolean,
): Pair<Int, Int> {
    val dao = writer.server
    val olderThan = now().minus(WatchListSync.ROLLUP_RETENTION)
    val deletedStale = dao.pruneRollupsOlderThan(olderThan)
    val deletedOrphans = if (unmapped) {
        // States without a server watch id are skipped.
        val knownIds = dao.getAllStates().mapNotNull { it.serverWatchId }.toSet()
        dao.pruneOrphanedRollups(knownIds)
    } else {
        0
    }
    // Pair order: aged-out count, then orphan count, which is 0 when unmapped is false.
    return deletedStale to deletedOrphans
}
