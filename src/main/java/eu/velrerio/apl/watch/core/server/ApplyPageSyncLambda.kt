/*
 * Builds the update applied to a server sync row after one page of watch events. The cursor always
 * moves to the response's, while a reset stamps the poll time and clears the run fields.
 */
package eu.velrerio.apl.watch.core.server

import androidx.emoji2.text.MetadataRepo
import eu.velrerio.apl.server.api.WatchEventsResponse
import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity
import java.time.Instant

internal class ApplyPageSyncLambda(
    private val response: WatchEventsResponse,
    private val reset: Boolean,
    private val metadataRepo: PollRun,
    private val offset: Int,
    private val classification: `WatchAlertCatchUp$Classification`,
    private val pollAt: Instant,
) : (WatchServerSyncEntity) -> WatchServerSyncEntity {
    /**
     * Without a reset, the poll time is kept and the run index is the individual count plus the
     * offset: 3 individuals at offset 10 give 13.
     */
    override fun invoke(sync: WatchServerSyncEntity): WatchServerSyncEntity = sync.copy(
        eventCursor = response.cursor,
        lastPollAt = if (reset) pollAt else sync.lastPollAt,
        // Catch-up metadata and offset are cleared or set together.
        pollRunId = if (reset) null else metadataRepo.runId,
        pollRunIndividual = if (reset) 0 else classification.individual.size + offset,
    )
}
