package eu.velrerio.apl.watch.core.history

/**
 * Server-side identity of a watch: the local row it belongs to, the
 * backend's [serverWatchId], its [revision] and the [installationId].
 */
data class WatchServerIdentity(
    val localId: String,
    val serverWatchId: String,
    val revision: Long,
    val installationId: String,
)
