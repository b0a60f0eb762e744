/*
 * Keeps one full set of NativeMapView arguments and, when invoked as a (Composer?, Int) -> Unit
 * function, calls NativeMapView again with those same values and the composer it receives. Values
 * are held under Any? or wildcard types and cast back to their concrete types on each call, so the
 * class itself has no generic parameters.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapLabelFields
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapWatches

import kotlinx.coroutines.flow.Flow

/**
 * Each property is fixed at construction and never reassigned, so every invocation replays
 * identical inputs and only the composer differs between calls.
 */
internal class NativeMapViewLambda4(
    private val controller: NativeMapController,
    private val styleUrl: String,
    private val camera: MapOptions.Camera,
    private val aircraft: Flow<*>,
    private val shapes: AircraftShapes,
    private val fields: MapLabelFields,
    private val orderPanelOpen: Boolean,
    private val watches: MapWatches,
    private val airportZones: List<*>,
    private val airportZonesOn: Boolean,
    private val onToggleAirportZones: () -> Unit,
    private val ownAircraftLocation: Pair<*, *>?,
    private val lastSeenTarget: NativeMapViewModel.LastSeenMark?,
    private val airportTarget: AirportTarget?,
    private val airportWeatherStations: List<*>,
    private val areaCircle: AreaCircle?,
    private val airportChartProducts: List<*>,
    private val onSelectAirport: (Any?, Any?) -> Unit,
    private val onOpenWatch: (Any?) -> Unit,
    private val onHoldToOrder: (Any?) -> Unit,
    private val onHoldToOrderPoi: () -> Unit,
    private val onHoldToSetHome: (Any?, Any?, Any?) -> Unit,
    private val onDismissAirport: (Any?, Any?) -> Unit,
    private val onClearAreaCircle: () -> Unit,
    private val modifier: Modifier,
    changed: Int
) : (Composer?, Int) -> Unit {
    /**
     * Nothing is cached between calls, so each invocation runs the whole NativeMapView call again
     * against the given composer.
     */
    override fun invoke(composer: Composer?, flags: Int) {
        val capture: Int = Updater.updateChangedFlags(519)
        // These generic casts are not checked at runtime. A flow or list holding the wrong element
        // type passes here and fails only where an element is read. The callback casts cannot
        // check parameter types, so a mismatch shows up only when that callback is called.
        NativeMapView(
            controller = controller,
            styleUrl = styleUrl,
            camera = camera,
            aircraft = aircraft as Flow<List<MapAircraft>>,
            shapes = shapes,
            fields = fields,
            orderPanelOpen = orderPanelOpen,
            watches = watches,
            airportZones = airportZones as List<AirportAdvisoryZone>,
            airportZonesOn = airportZonesOn,
            onToggleAirportZones = onToggleAirportZones,
            ownAircraftLocation = ownAircraftLocation as Pair<Double, Double>?,
            lastSeenTarget = lastSeenTarget,
            airportTarget = airportTarget,
            airportWeatherStations = airportWeatherStations as List<AirportMapStation>,
            areaCircle = areaCircle,
            airportChartProducts = airportChartProducts as List<AirportMapChartProduct>,
            onSelectAirport = onSelectAirport as (Airport?, String?) -> Unit,
            onOpenWatch = onOpenWatch as (String) -> Unit,
            onHoldToOrder = onHoldToOrder as (String) -> Unit,
            onHoldToOrderPoi = onHoldToOrderPoi,
            onHoldToSetHome = onHoldToSetHome as (Double, Double, String?) -> Unit,
            onDismissAirport = onDismissAirport as (String, String) -> Unit,
            onClearAreaCircle = onClearAreaCircle,
            modifier = modifier,
            composer = composer,
            changed = capture
        )
    }
}
