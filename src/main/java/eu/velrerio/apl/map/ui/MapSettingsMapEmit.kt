/*
 * Hands each value from run to the wrapped collector's emit, unchanged.
 */
package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.FlowCollector

internal class MapSettingsMapEmit<T>(private val owner: FlowCollector<T>) {
    suspend fun run(value: T) = owner.emit(value)
}
