package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapLabelFields
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.server.status.ServerStatus

class NativeMapViewModel {

    /** What an open sheet refers to: an aircraft or an airport. */
    sealed interface Selected {
        /**
         * Data class, so two selections of the same hex are equal.
         */
        data class Aircraft(val hex: String) : Selected
        /**
         * A plain class, so two Airport selections are equal only when they are the same instance,
         * even if their targets match. Aircraft selections compare by hex instead.
         */
        class Airport(val target: AirportTarget) : Selected
    }

    /** The current selection together with the user's location and the pinned aircraft. */
    data class Selection(
        val selected: Selected?,
        val myLocation: Pair<Double, Double>?,
        val pins: List<String>,
        val isolating: Boolean,
        val listFiltering: Boolean,
    )

    /**
     * Data class equality compares every field. historyAction, historyNote and an Airport
     * selection compare by reference, so a new instance with identical values still makes two
     * states unequal.
     */
    data class State(
        // Top-bar tagline.
        val tagline: String,
        val isPro: Boolean,
        val style: NativeMapStyle,
        val toggles: Toggles,
        val overlays: List<MapOverlay>,
        val overlaySpecs: List<MapOverlaySpec>,
        val selection: Selected?,
        // Details for the selected aircraft; null otherwise.
        val details: MapAircraftDetails?,
        // True while [details] are being loaded.
        val detailsLoading: Boolean,
        // Aircraft currently shown; when [capped], [totalMatching] holds the number matching the filters.
        val shownCount: Int,
        val capped: Boolean,
        val totalMatching: Int?,
        // Why the map is still waiting for aircraft; null when it isn't.
        val waiting: AircraftRepo.ViewingState.Reason?,
        // True while the server is offline.
        val offline: Boolean,
        // Server status for the top-bar status line.
        val serverStatus: ServerStatus,
        // True while a filter recompute is in flight.
        val filterPending: Boolean,
        // True while the view isn't settled yet.
        val viewPending: Boolean,
        // Current location fix; null until it is known.
        val myLocation: Pair<Double, Double>?,
        // The selected aircraft is no longer present.
        val selectedMissing: Boolean,
        // Hexes of the pinned aircraft.
        val pinned: List<String>,
        // Only the pinned aircraft are shown.
        val isolating: Boolean,
        val historyAction: HistoryAction?,
        val historyNote: HistoryNote?,
        val seen: Seen?,
        val lastSeenMark: LastSeenMark?,
        val capAltitude: CapAltitude?,
    )

    /**
     * Plain class, so equality is by reference and not by hex, callsign and count.
     */
    class HistoryAction(val hex: String, val callsign: String, val count: Int)

    data class Seen(val hex: String, val callsign: String, val shown: Int, val total: Int, val recent: Boolean)

    /**
     * Plain class, so equality is by reference and not by its values.
     */
    class HistoryNote(val hex: String, val sessions: Int, val daysAgo: Int, val total: Int)

    /** The position at which [hex] was last logged. */
    data class LastSeenMark(val hex: String, val lat: Double, val lon: Double)

    data class CapAltitude(val altitudeM: Int, val floorM: Int)

    /** Map display toggles and the chosen aircraft kinds. */
    data class Toggles(
        val allTracks: Boolean,
        val militaryOnly: Boolean,
        val militaryHighlight: Boolean,
        val watchHighlight: Boolean,
        val follow: Boolean,
        val multiSelect: Boolean,
        val isolate: Boolean,
        // Which fields the aircraft markers show.
        val labelFields: MapLabelFields,
        val kinds: Set<Kind>,
    )
}
