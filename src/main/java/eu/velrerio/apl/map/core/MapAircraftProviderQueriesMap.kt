package eu.velrerio.apl.map.core

import eu.velrerio.apl.main.core.aircraft.Aircraft
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each value of [upstream] by the body [classId] selects, in the collecting coroutine.
 * Body 1 turns an aircraft with a callsign into its hex and callsign (what a route lookup takes);
 * an aircraft without a callsign gives nothing.
 */
class MapAircraftProviderQueriesMap(
    private val upstream: Flow<Any?>,
    private val classId: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value ->
            when (classId) {
                else -> {
                    val aircraft = value as Aircraft
                    val callsign = aircraft.callsign?.takeIf { it.isNotBlank() } ?: return@collect
                    collector.emit(aircraft.hex to callsign)
                }
            }
        }
    }
}
