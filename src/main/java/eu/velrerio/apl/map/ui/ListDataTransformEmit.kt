/*
 * Each value passed to run is emitted to the wrapped collector.
 */
package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.FlowCollector

class ListDataTransformEmit<T>(private val owner: FlowCollector<T>) {
    suspend fun run(value: T) = owner.emit(value)
}
