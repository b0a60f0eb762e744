package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

// The snapshot and the collector the first commit's syncLastDetails builds by merged-class id,
// written from it: each id reads the details and keeps the last ones shown.

/** What [syncLastDetails] watches: [details]' value ([id] the merged class's id). */
internal fun <T> detailsSnapshot(details: State<T>, id: Int): () -> T = { details.value }

/**
 * Keeps the last non-null details in [lastDetails], so the sheet still shows them while it hides
 * ([id] the merged class's id), as [AirportDetailsCollector] does for an airport.
 */
internal class LastDetailsCollector<T>(
    private val lastDetails: MutableState<T?>,
    private val id: Int,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value != null) lastDetails.value = value
    }
}
