/*
 * Mirrors a flow of airport flight lists into a Compose state holder.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import kotlinx.coroutines.flow.FlowCollector

internal class AirportFlightsCollector(
    private val lastFlights: MutableState<AirportFlightsUiState?>,
) : FlowCollector<AirportFlightsUiState?> {

    override suspend fun emit(value: AirportFlightsUiState?) {
        // Nulls are dropped, so the state keeps the last non-null flights.
        if (value != null) lastFlights.value = value
    }
}
