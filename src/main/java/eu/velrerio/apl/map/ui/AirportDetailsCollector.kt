/*
 * Mirrors a flow of airport details into a Compose state holder.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.airport.ui.AirportDetailsState
import kotlinx.coroutines.flow.FlowCollector

internal class AirportDetailsCollector(
    private val lastDetails: MutableState<AirportDetailsState?>,
) : FlowCollector<AirportDetailsState?> {

    override suspend fun emit(value: AirportDetailsState?) {
        // Nulls are dropped, so the state keeps the last non-null details.
        if (value != null) lastDetails.value = value
    }
}
