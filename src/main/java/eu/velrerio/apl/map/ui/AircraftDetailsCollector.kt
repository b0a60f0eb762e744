/*
 * Mirrors a flow of aircraft details into a Compose state holder.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.map.core.MapAircraftDetails
import kotlinx.coroutines.flow.FlowCollector

internal class AircraftDetailsCollector(
    private val lastDetails: MutableState<MapAircraftDetails?>,
) : FlowCollector<MapAircraftDetails?> {

    override suspend fun emit(value: MapAircraftDetails?) {
        // Nulls are dropped, so the state keeps the last non-null details.
        if (value != null) lastDetails.value = value
    }
}
