/*
 * Routes AR screen callbacks to the view model. classId 0 handles a tap on an aircraft, and any
 * other value passes on a new display range.
 */
package eu.velrerio.apl.ar.ui

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap

class ArScreenKtExternalSyntheticLambda6(
    private val model: ArViewModel,
    private val classId: Int
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (classId) {
        0 -> {
            val icao = p0 as String
            val tag: String = model.tag
            // The debug message lambda is evaluated only when log receivers exist.
            if (Logging.hasReceivers) Logging.internal(
                tag,
                Priority.DEBUG
            ) { "onAircraftTapped($icao)" }
            // Builds map options focused on the tapped aircraft alone, then navigates from the AR
            // destination to the map with them.
            val newMapOptions = MapOptions.Companion.focus(listOf(icao))
            model.navTo(DestinationMap(newMapOptions), DestinationAr, true)
        }

        else -> {
            val range = p0 as Int
            model.onDisplayRangeChanged(range)
        }
    }
}
