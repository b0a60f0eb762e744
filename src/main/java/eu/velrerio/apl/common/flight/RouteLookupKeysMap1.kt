package eu.velrerio.apl.common.flight

import eu.velrerio.apl.main.core.aircraft.Aircraft
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps each aircraft snapshot to the set of trimmed callsigns that routes can be looked up for. */
public fun Flow<Collection<Aircraft>>.routeLookupKeys(): Flow<Set<String>> = map { aircraft ->
    aircraft.mapNotNull { it.callsign?.trim() }.toSet()
}
