/*
 * Wraps an upstream flow so that each collection passes its values through a new
 * WatchDetailsMappedCollector bound to the view model.
 */
package eu.velrerio.apl.watch.ui.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WatchDetailsMappedFlow(
    private val flow: Flow<*>,
    private val model: WatchDetailsViewModel,
    private val classId: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // classId picks the mapping the shared collector applies
        when (classId) {
            0 -> flow.collect(WatchDetailsMappedCollector(collector, model, 0))
            else -> flow.collect(WatchDetailsMappedCollector(collector, model, 1))
        }
    }
}
