package eu.velrerio.apl.main.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits every value of the viewing channel flow [upstream] after passing it through [transform].
 */
class AircraftRepoViewingMap(
    private val upstream: Flow<Any>,
    private val transform: suspend (Any) -> Any,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Transform runs in the collecting coroutine; an exception from it aborts collection of
        // upstream.
        upstream.collect { value -> collector.emit(transform(value)) }
    }
}
