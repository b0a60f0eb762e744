/*
 * Lazy list item content that composes AircraftGlance for one aircraft and passes most constructor
 * values through unchanged. Two callbacks are remembered across recompositions: a speed-unit click
 * built from the unit callback and the details, and an unfocus action built from the shared focus
 * state. Each is recreated only when its inputs change or its slot is empty, so AircraftGlance
 * receives the same instances between recompositions. When nothing needs redoing, the whole group
 * is skipped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.map.core.MapAircraftDetails

class MapAircraftSheetLambda14(
    private val details: MapAircraftDetails,
    private val isPinned: Boolean,
    private val airportSuffix: String?,
    private val flightRoute: FlightRoute?,
    private val routeProgress: RouteProgress?,
    private val onRouteClick: () -> Unit,
    private val onSpeedChange: (Double) -> Unit,
    private val onAltitudeChange: (RouteTarget) -> Unit,
    private val groundVRateFpm: Int,
    private val groundVRateEnabled: Boolean,
    private val onSpeedUnitChange: (SpeedUnit) -> Unit,
    private val seen: NativeMapViewModel.Seen?,
    private val onRouteClicked: () -> Unit,
    private val onAltitudeCycle: (Double?) -> Unit,
    private val focusState: MutableState<Boolean>,
) : (LazyItemScopeImpl, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScopeImpl,
        composer: Composer,
        changed: Int
    ) {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
            val speedUnitCallback = onSpeedUnitChange
            // The callback is compared by equality, while details is compared by instance
            // identity.
            val invalid = gapComposer.changed(speedUnitCallback) or gapComposer.changedInstance(details)
            var speedUnitClick = gapComposer.rememberedValue()
            if (invalid || speedUnitClick === Composer.Empty) {
                speedUnitClick = MapAircraftSheetLambda24(speedUnitCallback, details, 1)
                gapComposer.updateRememberedValue(speedUnitClick)
            }

            val state = focusState
            val stateChanged = gapComposer.changed(state)
            // Remembered slots are matched by position, so these two rememberedValue reads must
            // keep the same order in every composition.
            var unfocus = gapComposer.rememberedValue()
            if (stateChanged || unfocus === Composer.Empty) {
                // The number 15 is passed to MapSidebarLambda26 together with the focus state.
                unfocus = MapSidebarLambda26(state, 15)
                gapComposer.updateRememberedValue(unfocus)
            }

            AircraftGlance(
                details,
                isPinned,
                airportSuffix,
                flightRoute,
                routeProgress,
                onRouteClick,
                onSpeedChange,
                onAltitudeChange,
                groundVRateFpm,
                groundVRateEnabled,
                speedUnitClick as () -> Unit,
                seen,
                onRouteClicked,
                onAltitudeCycle,
                unfocus as () -> Unit,
                gapComposer,
                4096,
                0,
                0
            )
        } else {
            // Skipping leaves the previously composed AircraftGlance in place with its remembered
            // callbacks.
            gapComposer.skipToGroupEnd()
        }
    }
}
