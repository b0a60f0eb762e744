package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.server.api.WatchListResponse
import eu.velrerio.apl.watch.core.db.WatchDatabaseServerWriter
import eu.velrerio.apl.watch.core.db.server.WatchServerTombstoneEntity

/**
 * Applies one watch list response from the server: maps the server's watches onto the local watches, records
 * tombstones for server watches without a local one, unmaps links the list no longer contains and finally updates
 * the sync row according to [WatchListSync.ListMode].
 */
internal suspend fun WatchDatabaseServerWriter.applyWatchList(
    run: WatchListSync.Run,
    response: WatchListResponse,
    mode: WatchListSync.ListMode,
) {
    val scope = run.scope
    val instant = run.now()
    with(run) {
        val sync = server.getSync(scope)
        // A list cursor at or behind the persisted event cursor covers events that were already seen.
        val cursorBehind = sync?.eventCursor != null && response.cursor <= sync.eventCursor
        val serverWatches = response.watches
        val localWatches = watches().associateBy { it.id }
        val statesByWatchId = server.getAllStates().associateBy { it.watchId }
        val tombstonedIds = server.getTombstones(scope).map { it.watchId }.toSet()

        val newTombstones = mutableListOf<WatchServerTombstoneEntity>()
        // An expired list carries no usable watches.
        val expired = response.state == "expired"
        val effectiveWatches = if (expired) emptyList() else serverWatches
        for (aw in effectiveWatches) {
            // Ids already tombstoned for this scope are skipped entirely, so no second tombstone
            // and no state row is written for them.
            if (aw.localId in tombstonedIds) continue
            val local = localWatches[aw.localId]
            // A server watch with no local counterpart is only tombstoned; no state is created for
            // it.
            if (local == null) {
                newTombstones.add(
                    WatchServerTombstoneEntity(
                        watchId = aw.localId,
                        installationId = run.scope,
                        deletedAt = instant,
                    )
                )
                continue
            }
            val priorState = statesByWatchId[local.id]
            val sameLinkage = priorState?.serverWatchId == aw.watchId && priorState.serverRevision == aw.revision.toLong()
            // Whether the server's watch counts as changed compared to the known link.
            val change = when (mode) {
                // A missing prior state makes sameLinkage false, so the short circuit never
                // reaches priorState!! when it is null. With the same linkage, an equal event
                // sequence still counts as a change here, but in RESUME only when the cursor is
                // behind.
                WatchListSync.ListMode.CONNECT -> !sameLinkage || aw.eventSeq >= priorState!!.eventSeq
                WatchListSync.ListMode.DELETE -> !sameLinkage
                WatchListSync.ListMode.REFRESH -> true
                WatchListSync.ListMode.RESUME -> !sameLinkage || (cursorBehind && aw.eventSeq >= priorState!!.eventSeq)
            }
            // A refresh always counts as a definition change.
            val definitionChanged = change || mode == WatchListSync.ListMode.REFRESH
            // A watch seen for the first time starts from a pending state.
            val base = priorState ?: run.pendingState(local.id, instant)
            val observed = run.observed(base, aw, change, definitionChanged, instant)
            // Only a server definition equal to the local one counts as synced: locations compare coordinates and
            // altitude limits, other types the trimmed, upper-cased value.
            val localForm = local.toDefinition()
            val formsMatch = aw.type == localForm.type && if (aw.type == "location") {
                aw.latitude == localForm.latitude &&
                    aw.longitude == localForm.longitude &&
                    aw.radiusKm == localForm.radiusKm &&
                    aw.minAltitudeFt == localForm.minAltitudeFt &&
                    aw.maxAltitudeFt == localForm.maxAltitudeFt
            } else {
                aw.value?.trim()?.uppercase() == localForm.value?.trim()?.uppercase()
            }
            val definitionSent = if (formsMatch) {
                observed.copy(
                    uploadState = "synced",
                    ackedDefinitionRevision = local.definitionRevision,
                )
            } else {
                // A rejected definition stays rejected instead of falling back to pending.
                val state = if (priorState?.uploadState == "rejected_invalid") {
                    "rejected_invalid"
                } else {
                    "pending"
                }
                observed.copy(uploadState = state)
            }
            server.upsertState(definitionSent)
        }

        // Tombstones are written in one batch after the loop.
        if (newTombstones.isNotEmpty()) {
            log(WatchListSync.TAG, Logging.Priority.INFO) {
                "applyList(): ${newTombstones.size} server watches without a local one"
            }
            server.insertTombstones(newTombstones)
        }

        // Linked watches the list no longer contains get unmapped and their rollups deleted.
        val serverIds = effectiveWatches.map { it.localId }.toSet()
        // States come from the snapshot read before the loop, so upserts above do not affect this
        // filter. An expired list leaves serverIds empty, which unmaps every linked watch.
        val deletedById = statesByWatchId.values.filter { it.serverWatchId != null && it.watchId !in serverIds }
        if (deletedById.isNotEmpty()) {
            log(WatchListSync.TAG, Logging.Priority.INFO) {
                "applyList(): ${deletedById.size} watches are gone from the server (state=${response.state})"
            }
            deletedById.forEach { server.upsertState(run.unmapped(it, instant)) }
            server.deleteRollupsFor(deletedById.map { it.watchId }.toSet())
        }
        run.writeSync(this@applyWatchList) { sync ->
            // An expired list drops the cursor; a delete leaves it alone, any other list moves it to the list's.
            when {
                expired -> sync.copy(eventCursor = null)
                mode == WatchListSync.ListMode.DELETE -> sync
                else -> sync.copy(eventCursor = response.cursor)
            }
        }
    }
}
