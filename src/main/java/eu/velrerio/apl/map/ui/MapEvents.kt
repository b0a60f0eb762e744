/*
 * Map event types: data classes carry a payload, and data objects are singletons that carry none.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.watch.core.types.AircraftWatch.Status

internal interface MapEvents {
    data class SelectAircraftOnMap(val hex: String) : MapEvents
    data class CenterOnLocation(val lat: Double, val lon: Double) : MapEvents
    data object ReloadMap : MapEvents
    data object RequestLocationPermission : MapEvents
    data object LocationUnavailable : MapEvents

    /**
     * Carries a whole watch Status, unlike the hex string used for selection.
     */
    data class WatchAdded(val watch: Status) : MapEvents
}
