package eu.velrerio.apl.watch.ui.details

import eu.velrerio.apl.main.core.HexFilteringCollector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the upstream through the shared collector; the id picks the mapping it applies for this watch.
class WatchDetailsViewModelInitFlow(
    private val flow: Flow<Any?>,
    private val watchId: String,
    private val classId: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Any classId other than 0 or 1 falls to the same collector id.
        val collectorId = when (classId) {
            0 -> 4

            1 -> 2

            else -> 3
        }
        // A new collector wraps the downstream on every collect call.
        flow.collect(HexFilteringCollector(collector, watchId, collectorId))
    }
}
