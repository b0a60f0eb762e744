package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.HeightAboveAirport
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.HistoryTimeline
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapLabelFields
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.map.core.Sighting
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

    /** Per-frame summary of what the map shows and the selected plane's state. */
    data class FrameSummary(
        val selectedDetails: Aircraft?,
        val selectedPlane: MapAircraftDetails?,
        val selectedSquawk: String?,
        val selectedMissing: String?,
        val shownCount: Int,
        val drawnCount: Int,
        val capped: Boolean,
        val totalMatching: Int?,
        val cutoffAltitudeFeet: Double?,
        val filterPending: Boolean,
        val viewPending: Boolean,
        val selectedHex: String?,
        val selectedFresh: Boolean,
        val selectedDrawn: Boolean,
        val selectedSighting: Sighting?,
    )

    /** Fleet isolation state plus the shape set used by the list window. */
    data class ListContext(val isolating: Boolean, val shapes: AircraftShapes?)

    enum class HistoryNote { NOT_SEEN, NOT_RECORDED, OMITTED, ESTIMATED }

    /**
     * A history timeline for one aircraft.
     * [callsign] is the flight callsign the timeline was opened with; null when none is known.
     */
    data class HistoryView(
        val hex: String,
        val timeline: HistoryTimeline,
        val day: HistoryTimeline.Day,
        val cursor: Long,
        val playing: Boolean,
        val speed: Int,
        val callsign: String?,
        val canGoBack: Boolean,
        val canGoForward: Boolean,
    )

    /**
     * note is null when the details need no qualifier.
     */
    data class HistoryDetails(val details: MapAircraftDetails, val note: HistoryNote?)

    /** The history toggle's state. */
    enum class HistoryAction { LOCKED, READY, LOADING }

    /** The last known position of an aircraft. */
    data class LastSeenMark(
        val hex: String,
        val label: String,
        val latitude: Double,
        val longitude: Double,
        val trackDegrees: Float?,
    )

    /**
     * checked, locked and available are independent flags; nothing here stops an option being
     * checked while locked or unavailable.
     */
    data class OverlayOption(
        val id: String,
        val title: String,
        val checked: Boolean,
        val locked: Boolean,
        val available: Boolean,
    )

    /**
     * drawn is typed as Any, so consumers must cast its elements themselves.
     */
    data class Overlays(val options: List<OverlayOption>, val drawn: List<Any>)

    interface RouteDisplay {
        /**
         * Carries only the hex, so a pending lookup can be matched to the aircraft it was started
         * for.
         */
        data class Loading(val hex: String)

        /**
         * route and heightAboveAirport may be null while progress is always present, so progress
         * can be shown without a known route.
         */
        data class Result(
            val hex: String,
            val route: FlightRoute?,
            val progress: RouteProgress,
            val heightAboveAirport: HeightAboveAirport?,
        )
    }

    /**
     * Only At carries a timestamp; Live and Unknown hold no time, so callers must branch on the
     * type rather than read a value.
     */
    sealed interface Seen {
        data class At(val millis: Long) : Seen

        data object Live : Seen

        data object Unknown : Seen
    }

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
