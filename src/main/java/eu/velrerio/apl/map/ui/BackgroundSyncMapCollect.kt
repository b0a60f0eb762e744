/*
 * Wraps a flow so that calling run collects it into the given collector.
 */
package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BackgroundSyncMapCollect<T>(private val owner: Flow<T>) {
    suspend fun run(collector: FlowCollector<T>) = owner.collect(collector)
}
