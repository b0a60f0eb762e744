/*
 * Derives one value from two MutableStates according to classId. Code 0 returns the target of an
 * AirportDetailsState, and any other code chooses between the view-model's own aircraft details
 * and live details.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.map.core.MapAircraftDetails

class `NativeMapScreenLambda29`(private val detailsState: MutableState<*>, private val detailAircraft: MutableState<*>, private val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The first state wins; the second is cast and used only when the first holds
                // null.
                val details: AirportDetailsState? = detailsState.value as AirportDetailsState? ?: detailAircraft.value as AirportDetailsState?
                return `details`?.target
            }
            else -> {
                val s: NativeMapViewModel.State? = detailsState.value as NativeMapViewModel.State?
                val local: MapAircraftDetails? = `s`?.details
                // Example: if local is partial for hex X and live is complete for X with the same
                // historical flag, live is returned. If live is also partial, has another hex or
                // differs in isHistorical, local is kept. If local is null, live is returned, and
                // it may also be null.
                val live: MapAircraftDetails? = detailAircraft.value as MapAircraftDetails?
                // Live details replace partial ones of the same aircraft
                return if (`local` == null || `local`.isPartial && `live` != null && live.isPartial.not() && `live`.hex == `local`.hex && `live`.isHistorical == `local`.isHistorical) `live` else `local`
            }
        }
    }
}
