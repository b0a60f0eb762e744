package eu.velrerio.apl.watch.core.server

/** Fetches one page of watch events after [cursor], 200 at a time. */
private suspend fun WatchListSync.pageEvents(token: String, cursor: Long) =
    endpoint.watchEvents(token, cursor, 200)

/** Fetches one page of watch rollups after [cursor], 1000 at a time. */
private suspend fun WatchListSync.pageRollups(token: String, cursor: Long) =
    endpoint.watchRollups(token, cursor, 1000)
