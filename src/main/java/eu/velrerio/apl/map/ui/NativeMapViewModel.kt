package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.HeightAboveAirport
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.HistoryTimeline
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.Sighting

class NativeMapViewModel {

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
}
