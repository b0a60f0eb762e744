package eu.velrerio.apl.map.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.core.AirportFlightsRepo
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.flights.AirportSheetFlights
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.HeightAboveAirport
import eu.velrerio.apl.common.flight.RouteProgress
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.AircraftKind as Kind
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.AircraftShapesRepo
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapViewport
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.core.overlay.OverlaySpec as MapOverlaySpec
import eu.velrerio.apl.map.core.HistoryTimeline
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapLabelFields
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.map.core.Sighting
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.status.ServerStatus
import eu.velrerio.apl.server.status.ServerStatusTracker
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.watch.core.LocationWatchCreator
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.ui.AltitudeBandInput
import eu.velrerio.apl.watch.ui.RadiusStops
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.DisposableHandle
import eu.velrerio.apl.common.uix.ScreenVisits

/** An overlay the map offers, as its options list shows it. */
typealias MapOverlay = NativeMapViewModel.OverlayOption

/**
 * The live map screen: the camera, the selection and pinned aircraft it feeds into the
 * [mapAircraftProvider], and the [frames] it draws (live or a replayed history, [mapFrames]).
 */
class NativeMapViewModel(
    dispatcherProvider: DispatcherProvider,
    val context: Context,
    val sensorManager: SensorManager,
    val mapSettings: MapSettings,
    val webpageTool: WebpageTool,
    val watchRepo: WatchRepo,
    val aircraftRepo: AircraftRepo,
    val flightRepo: FlightRepo,
    val locationManager2: LocationManager2,
    val mapAircraftProvider: MapAircraftProvider,
    val accessRepo: AccessRepo,
    val clock: ServerClock,
    val mapRequests: MapRequests,
    val locationWatchCreator: LocationWatchCreator,
    val airportRepo: AirportRepo,
    val sessionManager: SessionManager,
    val aircraftShapesRepo: AircraftShapesRepo,
    val upgradeRepo: UpgradeRepo,
    val appCompatibility: AppCompatibility,
    val overlayRepo: OverlayRepo,
    val serverEndpoint: ServerEndpoint,
    val airportFlightsRepo: AirportFlightsRepo,
    val monotonicClock: SystemMonotonicClock,
    val serverStatusTracker: ServerStatusTracker,
) : ViewModel4(dispatcherProvider, tag = logTag("Map", "VM")) {

    /** The map's aircraft source, as the frame and history code names it. */
    val provider: MapAircraftProvider get() = mapAircraftProvider

    /** Live traffic, or the history being replayed. */
    val mapFrames = MapFrames(mapAircraftProvider, clock, dispatcherProvider)

    /**
     * The frames the map draws; one production shared by every observer while any observes,
     * the last frame replayed to a new one.
     */
    val frames: SharedFlow<MapAircraftProvider.Frame> =
        mapFrames.frames.shareIn(vmScope, SharingStarted.WhileSubscribed(FRAMES_KEEP_MS), 1)

    /** The camera the map opens with; null until it is decided. */
    val _initialCamera = MutableStateFlow<MapOptions.Camera?>(null)

    private val _cameraIdle = MutableStateFlow<Pair<MapViewport, MapOptions.Camera>?>(null)

    /** The area and camera of the last time the camera came to rest. */
    val cameraIdle: StateFlow<Pair<MapViewport, MapOptions.Camera>?> = _cameraIdle.asStateFlow()

    /** Whether the map follows the selected aircraft. */
    val follow = MutableStateFlow(false)

    /** The pending automatic replay of a requested aircraft, if any. */
    var autoReplayJob: Job? = null

    /** The server's clock, as the screen's callbacks name it. */
    val serverClock: ServerClock get() = clock

    /** One-off requests to the screen: camera moves, sheets, messages. */
    internal val events = Channel<NativeMapEvents>(Channel.UNLIMITED)

    /** Whether taps pin aircraft instead of selecting one. */
    val multiSelect = MutableStateFlow(false)

    /** Whether the aircraft list beside the map is open. */
    val _isSidebarOpen = MutableStateFlow(false)

    /** Whether the map's options sheet is open (the rail's Layers opens it; its actions close it). */
    val showOptions = mutableStateOf(false)

    /** The area watch being drawn or edited on the map; null while none is. */
    val _areaDraft = MutableStateFlow<AreaDraft?>(null)

    /** The aircraft list's search, watched-only switch and sort. */
    val _listControls = MutableStateFlow(MapSidebarData.Controls())

    private val _selection = MutableStateFlow<Selected?>(null)

    /** What the open sheet refers to. */
    val selection: StateFlow<Selected?> = _selection.asStateFlow()

    /** The camera came to rest showing [viewport] from [camera]: the live aircraft follow that area. */
    fun onCameraIdle(viewport: MapViewport, camera: MapOptions.Camera) {
        _cameraIdle.value = viewport to camera
        mapAircraftProvider.viewport.value = viewport
        vmScope.launch { saveCamera(camera) }
    }

    /**
     * Opens the sheet of [selected] (null closes it). An aircraft becomes the provider's
     * selection, a new one each time so that its answer can be told apart.
     */
    fun setSelection(selected: Selected?) {
        _selection.value = selected
        val hex = (selected as? Selected.Aircraft)?.hex
        val current = mapAircraftProvider.selection.value
        mapAircraftProvider.selection.value = MapAircraftProvider.Selection(hex, current.generation + 1)
        if (hex == null) follow.value = false
    }

    /** Selects the aircraft [hex] again, as a new selection, so that it is asked for afresh. */
    fun reselect(hex: String) = setSelection(Selected.Aircraft(hex))

    /** Asks the map to move its camera to [camera]. */
    suspend fun moveCamera(camera: MapOptions.Camera) {
        events.send(NativeMapEvents.MoveCamera(camera, keepZoom = false, zoomAtLeast = false))
    }

    /** Pins [hex] to the map, or unpins it when pinned. */
    fun togglePin(hex: String) {
        val pinned = mapAircraftProvider.pinned.value
        mapAircraftProvider.pinned.value = if (hex in pinned) pinned - hex else pinned + hex
    }

    /** Unpins every aircraft. */
    fun clearPinned() {
        mapAircraftProvider.pinned.value = emptyList()
    }

    /** Opens the upgrade screen. */
    fun goUpgrade() = navTo(DestinationUpgrade.INSTANCE, null, false)

    /** The top bar's line under the app name: the map page's label. */
    val tagline: String get() = context.getString(R.string.map_page_label)

    /** Whether only the pinned aircraft are shown. */
    val isolate = MutableStateFlow(false)

    /** The running load of an aircraft's history, if any. */
    var historyJob: Job? = null

    /** The hex whose history is being opened; null while none is. */
    val historyLoading = AtomicReference<String?>(null)

    /** Whether the device can turn the map with its orientation. */
    val hasRotationSensor: Boolean = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null

    /** Details an earlier screen handed back for the selected aircraft, if any. */
    val returnedDetails = MutableStateFlow<MapAircraftDetails?>(null)

    /** The airport sheet's details: what the selected airport's lookup found. */
    val _airportSheet = MutableStateFlow<AirportDetailsState?>(null)

    /** Where the sheet's back goes from an airport opened from one of its flights: that airport. */

    /** The map screen's visits, counted while it is shown. */
    val visits = ScreenVisits()

    /** The screen's running clock, disposed when the screen goes. */
    var timeHandle: DisposableHandle? = null

    /** The loading of the full details of the selected aircraft. */
    var detailJob: Job? = null

    var flightReturn: FlightReturn? = null

    /** Where the sheet's back goes from an airport opened from an aircraft's sheet: that aircraft. */
    var airportReturn: AirportReturn? = null

    class FlightReturn(val airport: Selected.Airport, val details: AirportDetailsState)

    class AirportReturn(val hex: String, val details: MapAircraftDetails?, val follow: Boolean, val camera: MapOptions.Camera?)

    /** Selects [selected] with the airport sheet showing [details]. */
    fun setSelection(selected: Selected?, details: AirportDetailsState?) {
        setSelection(selected)
        _airportSheet.value = details
    }

    fun select(hex: String) = setSelection(Selected.Aircraft(hex))

    /** The airport sheet of [flightReturn] back, with its flights. */
    suspend fun restoreFlightReturn(flightReturn: FlightReturn) {
        _airportSheet.value = flightReturn.details
        airportSheetFlights.sync()
    }

    /** The camera the map had when [airportReturn] was left. */
    suspend fun restoreCamera(airportReturn: AirportReturn) {
        airportReturn.camera?.let { moveCamera(it) }
    }

    /** The live flights of the airport in [_airportSheet], for the airport sheet. */
    val airportSheetFlights = AirportSheetFlights(
        vmScope, _airportSheet, airportFlightsRepo, upgradeRepo.upgradeInfo.map { it.isPro },
        clock, monotonicClock, { ZoneId.systemDefault() },
    )

    /** What the screen shows; null until every input has given its first value. */
    val state: StateFlow<State?> =
        stateFlow().stateIn(vmScope, SharingStarted.WhileSubscribed(FRAMES_KEEP_MS), null)

    /** The aircraft list beside the map; null until the first frame. */
    val sidebarData: StateFlow<MapSidebarData?> =
        sidebarFlow().stateIn(vmScope, SharingStarted.WhileSubscribed(FRAMES_KEEP_MS), null)

    init {
        // Takes the map request pending for the tab, then each later one.
        launch { NativeMapViewModelInit(this@NativeMapViewModel).run() }
        addCloseable { airportSheetFlights.close() }
    }

    /** The hex of the selected aircraft; null when none (or an airport) is selected. */
    val currentHex: String? get() = (selection.value as? Selected.Aircraft)?.hex

    /** The server's time now, in epoch milliseconds. */
    fun serverNowMillis(): Long = clock.now().toEpochMilli()

    /** Switches the aircraft list between all aircraft and the watched ones only. */
    fun toggleListWatchedOnly() {
        _listControls.update { it.copy(watchedOnly = !it.watchedOnly) }
    }

    /** Drops the area draft being drawn or edited. */
    fun dropAreaDraft() {
        _areaDraft.value = null
    }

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
        data class Loading(val hex: String) : RouteDisplay

        /**
         * route and heightAboveAirport may be null while progress is always present, so progress
         * can be shown without a known route.
         */
        data class Result(
            val hex: String,
            val route: FlightRoute?,
            val progress: RouteProgress,
            val heightAboveAirport: HeightAboveAirport?,
        ) : RouteDisplay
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

    /**
     * An altitude cap on the shown aircraft: [shownCount] aircraft above [aboveFeet] are shown;
     * [totalMatching] is the count without the cap, when known.
     */
    data class CapAltitude(
        val aboveFeet: Int,
        val shownCount: Int,
        val totalMatching: Int?,
    )

    /**
     * Everything a frame needs. [cached] is the last sighting kept for a hex (the hex first), read
     * only while that hex is the selected one.
     */
    data class FrameInputs(
        val summary: FrameSummary,
        val history: HistoryDetails?,
        val cached: Pair<String, Sighting?>?,
        val returned: MapAircraftDetails?,
    )

    /** Editor/creation draft. Immutable; every change returns a new copy. */
    data class AreaDraft(
        val session: Long,
        val id: Long,
        val latitude: Double,
        val longitude: Double,
        /** null = follow the default radius; non-null = explicit user pick. */
        val pickedRadius: Float? = null,
        val bandInput: AltitudeBandInput? = null,
        val label: String,
        val labelEdited: Boolean,
        val resolving: Boolean = false,
        val saving: Boolean = false,
        /** True while the edited watch is being deleted. */
        val isDeleting: Boolean = false,
        /** Watch id being edited; null = creating new. */
        val editing: String? = null,
        /** The persisted area being edited; null when creating. */
        val original: AreaDraft.Original? = null,
        val originalRevision: Long? = null,
        /** Whether the draft's watch is still being loaded for editing. */
        val loading: Boolean = false,
        /** Why the draft can't be edited; null when it can. */
        val error: String? = null,
    ) {
        /** Whether the editor may commit: not while saving, nor with an altitude band that doesn't parse. */
        val canSave: Boolean get() = !saving && (bandInput == null || bandInput.band != null)

        /** The area as it is persisted. */
        data class Original(
            val area: AreaCircle,
            val minAltitudeFt: Int? = null,
            val maxAltitudeFt: Int? = null,
        )

        /**
         * Whether Save may write: the radius must lie between 2 km and [maxRadiusKm] km, except that an
         * edit whose center hasn't moved may keep its persisted radius.
         */
        fun allowsSaving(maxRadiusKm: Int, effectiveRadiusM: Float): Boolean {
            val o = original
            if (o != null && latitude == o.area.latitude && longitude == o.area.longitude) {
                // Half a metre of slack on each bound absorbs float rounding, so with maxRadiusKm = 50
                // the range is 1999.5..50000.5. The exact-equality branch lets an unmoved edit keep an
                // out-of-range persisted radius.
                return effectiveRadiusM == o.area.radiusMeters || effectiveRadiusM in 1999.5f..(maxRadiusKm * 1000f + 0.5f)
            }
            return effectiveRadiusM in 1999.5f..(maxRadiusKm * 1000f + 0.5f)
        }

        /**
         * The radius slider value, clamped into the range of [metersSeq] (the stop list in metres).
         * An unmoved edit without an explicit pick shows its persisted radius unclamped; null when
         * there is nothing to show or [metersSeq] is empty.
         */
        fun shownRadius(metersSeq: List<Float>): Float? {
            val o = original
            val explicit = pickedRadius
            return when {
                // Creating without a pick defaults to the stop nearest 25000 m. The takeIf guard keeps
                // first() and last() from throwing on an empty list.
                o == null -> (explicit ?: metersSeq.getOrNull(RadiusStops.nearestIndex(metersSeq, 25000f)))
                    ?.takeIf { metersSeq.isNotEmpty() }
                    ?.coerceIn(metersSeq.first(), metersSeq.last())
                // A moved center drops the persisted-radius exception, so the old radius is clamped
                // into the stops.
                explicit == null && (latitude != o.area.latitude || longitude != o.area.longitude) ->
                    if (metersSeq.isEmpty()) null
                    else o.area.radiusMeters.coerceIn(metersSeq.first(), metersSeq.last())
                // Unmoved and unpicked shows the stored radius as is, even outside the stops.
                explicit == null -> o.area.radiusMeters
                else -> if (metersSeq.isEmpty()) null else explicit.coerceIn(metersSeq.first(), metersSeq.last())
            }
        }
    }

    /** Identity of an editor session: the session, the edited watch and its persisted state. */
    data class EditKey(val session: Long, val watchId: String, val original: AreaDraft.Original?)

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

    companion object {
        /** Where the map opens without a request or a saved camera: central Europe. */
        val DEFAULT_CAMERA = MapOptions.Camera(lat = 50.0, lon = 10.0, zoom = 5.0)

        /** The shortest time between two refreshes of the aircraft list. */
        const val SIDEBAR_REFRESH = 1_000L

        /** The shortest time between two updates of the replayed aircraft's details. */
        const val HISTORY_DETAILS_PERIOD = 250L

        /** How long an aircraft's history may take to open. */
        const val HISTORY_TIMEOUT = 30_000L

        /** How long a follow waits for a frame that shows the followed aircraft. */
        const val FOLLOW_FRAME_WAIT = 5_000L

        /** How long a requested aircraft's first answer is waited for. */
        const val FOLLOW_ANSWER_WAIT = 15_000L

        /** How long the frames keep being produced after the last observer left. */
        private const val FRAMES_KEEP_MS = 5_000L
    }
}
