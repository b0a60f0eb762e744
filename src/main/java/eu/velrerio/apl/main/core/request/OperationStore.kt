package eu.velrerio.apl.main.core.request

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.db.PendingOperationDao
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.time.Duration
import java.time.Instant

/**
 * Requests sent to the server that may still be replayed under their operation id, kept in the
 * aircraft database (pending_operations) until completed or stale.
 */
class OperationStore(
    private val database: AircraftDatabase,
    private val dispatcherProvider: DispatcherProvider,
    val json: Json,
) {
    val dao: PendingOperationDao
        get() = database.database.pendingOperations()

    /** What an operation was sent for; stored by name. */
    enum class Kind { WATCH_LIVE }

    /** A stored operation; [ownerRevisions] is null unless it lines up with [ownerIds]. */
    data class PendingOperation(
        val operationId: String,
        val kind: Kind,
        val requestJson: String,
        val ownerIds: List<String>,
        val createdAt: Instant,
        val resultJson: String?,
        val ownerRevisions: List<Long>?,
    )

    /** The operations of [kind] still inside their windows at [now], oldest first. */
    suspend fun pending(kind: Kind, now: Instant): List<PendingOperation> = withContext(dispatcherProvider.IO) {
        dao.deleteKinds(RETIRED_KINDS)
        dao.deleteStale(kind.name, now.minus(REPLAY_WINDOW).toEpochMilli())
        dao.deleteStaleReceipts(kind.name, now.minus(RECEIPT_WINDOW).toEpochMilli())
        dao.getByKind(kind.name).map { entity ->
            val ownerIds = runCatching { json.decodeFromString(OWNER_IDS, entity.ownerIds) }.getOrElse { emptyList() }
            val ownerRevisions = entity.ownerRevisions
                ?.let { runCatching { json.decodeFromString(OWNER_REVISIONS, it) }.getOrNull() }
                ?.takeIf { it.size == ownerIds.size }
            PendingOperation(
                entity.operationId,
                kind,
                entity.requestJson,
                ownerIds,
                Instant.ofEpochMilli(entity.createdAt),
                entity.resultJson,
                ownerRevisions,
            )
        }
    }

    /** Forgets the operation [operationId]. */
    suspend fun complete(operationId: String) = withContext(dispatcherProvider.IO) {
        dao.delete(operationId)
    }

    companion object {
        /** How long the server answers a repeated operation id with its first answer. */
        val REPLAY_WINDOW: Duration = Duration.ofMinutes(10)

        /** How long an answered operation is kept as a receipt. */
        val RECEIPT_WINDOW: Duration = Duration.ofHours(1)

        /** Kinds stored by earlier versions and no longer sent. */
        val RETIRED_KINDS: Set<String> = emptySet()

        val OWNER_IDS = ListSerializer(String.serializer())

        val OWNER_REVISIONS = ListSerializer(Long.serializer())
    }
}
