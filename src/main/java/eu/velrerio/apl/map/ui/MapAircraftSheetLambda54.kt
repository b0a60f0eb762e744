/*
 * Binds an airport to a one-argument callback, so it can be run later as a no-argument action, for
 * example a click handler.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.flight.Airport

class MapAircraftSheetLambda54(
    val callback: Function1<Airport, Any?>,
    val airport: Airport,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // All three branches make the same call, so classId has no effect on the result, which is
        // always Unit.
        when (classId) {
            0 -> {
                callback.invoke(airport)
            }
            1 -> {
                callback.invoke(airport)
            }
            else -> {
                callback.invoke(airport)
            }
        }
        return Unit
    }
}
