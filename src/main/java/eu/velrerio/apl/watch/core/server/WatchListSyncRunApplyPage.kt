package eu.velrerio.apl.watch.core.server

import androidx.emoji2.text.MetadataRepo
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.server.api.WatchEvent
import eu.velrerio.apl.server.api.WatchEventsResponse
import eu.velrerio.apl.watch.core.db.WatchDatabaseServerTransactionWriter
import eu.velrerio.apl.watch.core.db.server.WatchNotificationOutboxEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerEventEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import java.time.Duration
import java.time.Instant

/**
 * Applies one server page: persists its events, updates the mirrored watch states, queues notifications
 * and advances the sync state. Returns true when no list revision was stored yet or the page's
 * `listRevision` differs from the stored one; see the `listRevision` check below.
 */
internal class WatchListSyncRunApplyPage(private val run: WatchListSync.Run, private val page: WatchEventsResponse, private val poll: PollRun) {

    suspend operator fun invoke(writer: WatchDatabaseServerTransactionWriter): Boolean {
        val server = writer.server
        val now = run.now()
        val sync = server.getSync(run.scope) ?: run.freshSync()

        // Persist events first; the insert returns -1 for events that were already stored.
        val insertedIds = if (page.events.isEmpty()) {
            emptyList()
        } else {
            server.insertEventsIgnore(page.events.map { event ->
                WatchServerEventEntity(
                    seq = event.seq,
                    installationId = run.scope,
                    kind = event.kind,
                    observedAt = Instant.ofEpochMilli(event.observedAt),
                    serverWatchId = event.watchId,
                    watchId = event.localId,
                    revision = event.revision?.toLong(),
                    aircraftIds = event.aircraftIds?.joinToString(","),
                    totalMatching = event.totalMatching,
                    gapFrom = event.gapFrom?.let { Instant.ofEpochMilli(it.toLong()) },
                    gapUntil = event.gapUntil?.let { Instant.ofEpochMilli(it.toLong()) },
                    receivedAt = now,
                )
            })
        }
        // Pair with `page.events` by index and drop already-persisted duplicates.
        val newEvents = page.events.filterIndexed { i, _ -> insertedIds[i] != -1L }.sortedBy { it.seq }

        // Local watches keyed by id.
        val watchById = writer.watches().associateBy { it.id }
        // server_watch_id -> existing mirrored state (rows without a server id are skipped).
        val stateByServerId = server.getAllStates().filter { it.serverWatchId != null }.associateBy { it.serverWatchId!! }

        // Pass 1 - apply only events that pass the highest-seq-wins gate and aren't dirty, and remember
        // matches of alert-enabled watches as notification candidates.
        val matchedByStateId = LinkedHashMap<String, WatchServerStateEntity>()
        val candidates = LinkedHashMap<Long, Pair<WatchEvent, String>>()
        for (event in newEvents) {
            val status = when (event.kind) {
                "matched" -> "present"
                "cleared" -> "absent"
                else -> continue // unknown kind: the event is persisted, but never fabricate a state change
            }
            val serverId = event.watchId ?: continue
            var existing = stateByServerId[serverId] ?: continue
            // A watch already changed earlier in this page continues from that updated state, so
            // several events for one watch chain in seq order and only the last one is upserted.
            existing = matchedByStateId[existing.watchId] ?: existing
            // Only events of the stored revision that are newer than the stored seq apply.
            val newerEvent = event.revision?.toLong() == existing.serverRevision && event.seq > existing.eventSeq
            if (!newerEvent) continue
            val localWatch = watchById[existing.watchId] ?: continue
            // A watch with pending local changes is left alone, so a server event never overwrites
            // it.
            if (run.isDirty(localWatch, existing)) continue

            var updated = existing.copy(presence = status, eventSeq = event.seq, updatedAt = now)
            if (event.kind == "matched") {
                updated = updated.copy(
                    lastMatchSeq = event.seq,
                    lastMatchAt = Instant.ofEpochMilli(event.observedAt),
                    lastMatchAircraftIds = event.aircraftIds?.joinToString(","),
                    lastMatchTotal = event.totalMatching,
                )
                if (localWatch.isNotificationEnabled) candidates[event.seq] = Pair(event, localWatch.id)
            }
            matchedByStateId[updated.watchId] = updated
        }
        for (state in matchedByStateId.values) {
            server.upsertState(state)
        }

        // Decide individual-vs-summary before writing any queue row. At most 5 individual alerts per
        // poll run; when the catch-up spans beyond the poll window, alerts older than its start are
        // summarized as well.
        val pollRunIndividual = sync.pollRunIndividual
        val previousPollAt = poll.previousPollAt
        val pollStartedAt = poll.startedAt
        val catchUpWindow = poll.catchUpWindow
        // Example: previous poll at 10:00, window 30 min, this poll started at 11:00; 10:30 is
        // before 11:00, so the catch-up spanned and matches observed before 10:30 are summarized.
        val catchUpSpanned = previousPollAt != null && previousPollAt.plus(catchUpWindow).isBefore(pollStartedAt)
        val catchUpWindowStart = pollStartedAt.minus(catchUpWindow)
        // Example: 3 individual alerts already sent in this run leaves a cap of 2; 7 would give
        // -2, clamped to 0 so everything is summarized.
        var cap = (5 - pollRunIndividual).coerceAtLeast(0)
        val individual = ArrayList<`WatchAlertCatchUp$Candidate`>()
        val summarized = ArrayList<`WatchAlertCatchUp$Candidate`>()
        val sortedCandidates = candidates.values
            .map { (event, _) -> `WatchAlertCatchUp$Candidate`(event.seq, Instant.ofEpochMilli(event.observedAt)) }
            .sortedByDescending { it.observedAt }
        for (candidate in sortedCandidates) {
            // && binds tighter than ||: a candidate is summarized if it predates the window of a
            // spanned catch-up, or if the cap is spent.
            if (catchUpSpanned && candidate.observedAt.isBefore(catchUpWindowStart) || cap <= 0) {
                summarized.add(candidate)
                continue
            }
            individual.add(candidate)
            cap--
        }
        val classification = `WatchAlertCatchUp$Classification`(individual, summarized)

        // Pass 2 - build the queue: individual rings for the newest few, summary folds the rest.
        val queueEntities = mutableListOf<WatchNotificationOutboxEntity>()
        for (candidate in classification.individual) {
            // Cannot throw: every candidate was built from `candidates`, keyed by the same seq.
            val (event, watchId) = candidates.getValue(candidate.seq)
            queueEntities.add(
                WatchNotificationOutboxEntity(
                    id = "event:${event.seq}",
                    installationId = run.scope,
                    kind = "individual",
                    watchId = watchId,
                    eventSeq = event.seq,
                    aircraftIds = event.aircraftIds?.joinToString(","),
                    totalMatching = event.totalMatching,
                    observedAt = candidate.observedAt,
                    callsign = event.callsign,
                    createdAt = now,
                )
            )
        }
        if (classification.summarized.isNotEmpty()) {
            val summaryId = "summary:" + poll.runId
            val existingSummary = server.getQueueEntries().firstOrNull { it.id == summaryId }
            val folded = classification.summarized
            // Pages that produce the same summaryId fold into one row: watch ids are merged
            // without duplicates, while the count keeps adding every folded match.
            val summaryWatchIds = (existingSummary?.summaryWatchIds.orEmpty().split(",").filter { it.isNotEmpty() } +
                    folded.map { candidates.getValue(it.seq).second }).toSet().joinToString(",")
            val summaryObservedAt = folded.maxOf { it.observedAt }
            queueEntities.add(
                WatchNotificationOutboxEntity(
                    id = summaryId,
                    installationId = run.scope,
                    kind = "summary",
                    summaryWatchIds = summaryWatchIds,
                    summaryCount = (existingSummary?.summaryCount ?: 0) + folded.size,
                    observedAt = summaryObservedAt,
                    createdAt = existingSummary?.createdAt ?: now,
                )
            )
        }
        if (queueEntities.isNotEmpty()) server.upsertQueueEntries(queueEntities)

        val isFinal = !page.hasMore
        run.writeSync(writer) { current ->
            current.copy(
                listRevision = page.listRevision,
                eventCursor = page.cursor,
                pollRunIndividual = pollRunIndividual + classification.individual.size,
                lastPollAt = if (isFinal) pollStartedAt else current.lastPollAt,
                updatedAt = now,
            )
        }

        if (isFinal) {
            // Old events are pruned once per completed run, after the last page has been applied.
            server.pruneEvents(now.minus(WatchListSync.EVENT_RETENTION))
        }
        if (Logging.hasReceivers) {
            Logging.logInternal(
                Priority.DEBUG,
                WatchListSync.TAG,
                "applyPage(): ${page.events.size} events, ${matchedByStateId.size} watches changed, ${classification.individual.size} alerts, ${classification.summarized.size} summarized",
            )
        }

        // The server may rebuild its watch list while we are paging. A missing stored `listRevision`,
        // or one that differs from the page's, is reported to the caller as true.
        val storedRevision = sync.listRevision
        // `sync` was read before writeSync stored the page's revision, so this compares against
        // the value from before this page.
        return storedRevision == null || page.listRevision != storedRevision
    }
}
