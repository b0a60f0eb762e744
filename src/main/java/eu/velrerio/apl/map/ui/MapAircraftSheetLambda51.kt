/*
 * Wraps a GlanceStatus call as a Function2 over a composer and a changed value. The constructor
 * without an extra Int selects mode 0, which reads the changed bits and lets the composer skip the
 * call. The constructor with an extra Int selects mode 1, which always calls GlanceStatus with a
 * fixed value passed through Updater.updateChangedFlags.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.map.core.MapAircraftDetails

/**
 * Status glance body; [classId] 0 is the skippable body, 1 the recompose-scope restart.
 */
class MapAircraftSheetLambda51 private constructor(
    val classId: Int,
    val details: MapAircraftDetails,
    val route: FlightRoute?,
    val progress: RouteProgress?,
    val onShowPane: Function1<*, *>,
    val onClose: Function0<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * No extra Int selects mode 0, the skippable body.
     */
    constructor(
        details: MapAircraftDetails,
        route: FlightRoute?,
        progress: RouteProgress?,
        onShowPane: Function1<*, *>,
        onClose: Function0<*>,
    ) : this(0, details, route, progress, onShowPane, onClose)

    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val changedFlags = changed as Int
                // Changed 2 gives 2 and 3 = 2, so skipping is false; any other low-bit pattern
                // gives true.
                val skipping = (changedFlags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changedFlags and 1, skipping)) {
                    // Called with 64 as its changed value rather than the incoming changed bits.
                    GlanceStatus(details, route, progress, onShowPane, onClose, gapComposer, 64)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Mode 1 ignores the incoming changed value and always runs GlanceStatus.
                GlanceStatus(
                    details, route, progress, onShowPane, onClose, composer as Composer,
                    Updater.updateChangedFlags(65)
                )
            }
        }
        return Unit
    }

    /**
     * The extra Int only selects mode 1 and is not stored.
     */
    constructor(
        details: MapAircraftDetails,
        route: FlightRoute?,
        progress: RouteProgress?,
        onShowPane: Function1<*, *>,
        onClose: Function0<*>,
        marker: Int,
    ) : this(1, details, route, progress, onShowPane, onClose)
}
