/*
 * Reads a Compose State inside a zero-argument getter and converts the value according to classId:
 * the aircraft hex, an Offset, a float clamped at zero, a positive or non-null test, a ScreenState
 * wrapper, or a plain cast to a details type. The value is read only when the getter runs, so
 * Compose records the read wherever the getter is called. A value of the wrong type throws at the
 * cast.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.map.core.MapAircraftDetails

class `NativeMapScreenLambda27`(private val state: State<*>, private val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val details: MapAircraftDetails? = state.value as MapAircraftDetails?
                return `details`?.hex
            }
            1 -> {
                return state.value as Offset
            }
            2 -> {
                return state.value as Offset
            }
            3 -> {
                val value: Float = (state.value as Number).toFloat()
                // Negative values become 0f, so -3.5 gives 0 and 2 gives 2; NaN fails the
                // comparison and is returned unchanged.
                return if (!(value < 0f)) value else 0f
            }
            4 -> {
                // Zero and negative values give false; codes 4 and 5 behave the same.
                return (state.value as Number).toFloat() > 0f
            }
            5 -> {
                return (state.value as Number).toFloat() > 0f
            }
            6 -> {
                val s: NativeMapViewModel.State? = state.value as NativeMapViewModel.State?
                return if ((`s` != null)) ScreenState(`s`) else null
            }
            7 -> {
                // Codes 7 and 8 only test whether a value is present.
                return state.value != null
            }
            8 -> {
                return state.value != null
            }
            9 -> {
                return state.value as MapAircraftDetails?
            }
            10 -> {
                return state.value as AirportDetailsState?
            }
            else -> {
                return state.value as AirportFlightsUiState?
            }
        }
    }
}

typealias `NativeMapScreenKt$$ExternalSyntheticLambda27` = NativeMapScreenLambda27
