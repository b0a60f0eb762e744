package eu.velrerio.apl.map.core

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.IcaoKind
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.mapViewing
import eu.velrerio.apl.main.core.query.MapSnapshot
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.HistoryAircraftRequest
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.TrailPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * The aircraft of the live map: the viewport, selection, pinned set and filter the map asks for,
 * the viewing state the [aircraftRepo] answers with, and the [frames] built from it. Also loads
 * one aircraft's recorded history for the replay ([loadHistory]).
 */
class MapAircraftProvider(
    repo: AircraftRepo,
    private val serverClock: ServerClock,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** Where the map viewing and the history are read. */
    val aircraftRepo: AircraftRepo = repo

    /** The kind filter: military only, and the kinds shown (empty: all). */
    data class Filter(val militaryOnly: Boolean, val kinds: Set<AircraftKind>)

    /** The selected aircraft and the count of selections made, so a re-selection is a new query. */
    data class Selection(val hex: String?, val generation: Long)

    /** Everything a map query is built from. */
    data class QueryInputs(
        val viewport: MapViewport,
        val selection: Selection,
        val pinned: List<String>,
        val militaryOnly: Boolean,
        val kinds: List<IcaoKind>,
    )

    /**
     * A running replay clock: [speed] history milliseconds per real millisecond from [lastTick]
     * (server clock, elapsed), held until [holdUntil]; [running] turns false when its producer stops.
     */
    data class Playback(
        val timeline: HistoryTimeline,
        val hex: String,
        val speed: Int,
        val lastTick: Long,
        val holdUntil: Long,
        val running: AtomicBoolean,
    )

    /** The replay part of a frame: the day shown, the cursor in it, and the clock while playing. */
    data class Replay(
        val day: HistoryTimeline.Day,
        val cursor: Long,
        val playing: Boolean,
        val speed: Int,
        val playback: Playback?,
    ) {
        /**
         * The cursor at [now] (server clock, elapsed): [cursor] moved on by the time since the last
         * tick at the playback speed, the same step the replay producer takes. Without a running
         * playback, or during a hold, it is [cursor].
         */
        fun cursorAt(now: Long): Long {
            val playback = playback ?: return cursor
            if (!playback.running.get() || now < playback.holdUntil) return cursor
            val elapsed = now - max(playback.lastTick, playback.holdUntil)
            if (elapsed <= 0L) return cursor
            return HistoryTimeline.advance(day, cursor, elapsed * playback.speed).cursor
        }
    }

    /** One drawn aircraft's track line. */
    data class Track(val plane: MapPlane, val latitudes: List<Double>, val longitudes: List<Double>)

    /**
     * One state of the map's aircraft. [producer] names the source that built it (bumped when the
     * source changes), [trafficVersion] changes with the traffic, [replay] is set while a history
     * is shown.
     */
    data class Frame(
        val traffic: List<MapPlane>,
        val trafficVersion: Long,
        val selectedHex: String?,
        val producer: Long = 0L,
        val replay: Replay? = null,
        val onScreen: List<MapPlane> = traffic,
        val selected: MapPlane? = null,
        val selectedDetails: Aircraft? = null,
        val selectedMissing: String? = null,
        val selectedSighting: Sighting? = null,
        val selectionGeneration: Long = 0L,
        val selectionAnswered: Boolean = false,
        val selectedTrail: List<List<TrailPoint>> = emptyList(),
        val selectedTrailGaps: List<TrailGap> = emptyList(),
        val tracks: List<Track>? = null,
        val shownCount: Int = traffic.size,
        val capped: Boolean = false,
        val totalMatching: Int? = null,
        val cutoffAltitudeFeet: Double? = null,
        val filterPending: Boolean = false,
        val viewPending: Boolean = false,
        val mapFilters: Filter = Filter(militaryOnly = false, kinds = emptySet()),
    )

    /** Guards [latest] and the query state read with it. */
    val lock = Any()

    /** The last map snapshot answered; read under [lock]. */
    var latest: MapSnapshot? = null

    /** The area the map shows; null until the camera first settles. */
    val viewport = MutableStateFlow<MapViewport?>(null)

    /** The selected aircraft. */
    val selection = MutableStateFlow(Selection(null, 0L))

    /** The pinned aircraft, by hex. */
    val pinned = MutableStateFlow<List<String>>(emptyList())

    /** The kind filter. */
    val filter = MutableStateFlow(Filter(militaryOnly = false, kinds = emptySet()))

    private val _state = MutableStateFlow<AircraftRepo.MapViewingState?>(null)

    /** The latest viewing state of the map; null before the first answer. */
    val state: StateFlow<AircraftRepo.MapViewingState?> = _state.asStateFlow()

    private val _frames = MutableStateFlow<Frame?>(null)

    /**
     * The map queries: the area shown, the selection, the pinned set and the filter, with a query
     * kept while it still covers them ([mapQuery]).
     */
    val queries: Flow<AircraftRepo.ViewingQuery.Map> =
        combine(viewport.filterNotNull(), selection, pinned, filter) { viewport, selection, pinned, filter ->
            QueryInputs(viewport, selection, pinned, filter.militaryOnly, filter.kinds.toWire())
        }
            .scan(null as Pair<AircraftRepo.ViewingQuery.Map, MapViewport>?) { previous, inputs -> mapQuery(previous, inputs) }
            .filterNotNull()
            .map { it.first }
            .distinctUntilChanged()

    /**
     * The live frames; each new one replaces the last. While collected, the [aircraftRepo] is
     * asked for the [queries] and each answer is applied ([applyUpdates]).
     */
    val frames: Flow<Frame> = aircraftRepo.mapViewing(queries) { query -> synchronized(lock) { trail.cursor(query) } }
        .transform { update ->
            applyUpdates(update)
            _frames.value?.let { emit(it) }
        }

    private var trafficVersion = 0L

    /** The selected aircraft's trail, merged across the answers; used under [lock]. */
    private val trail = SelectedTrail()

    /**
     * Merges the trail of [snapshot] into [trail], which starts afresh with each new selection,
     * and gives its runs of points.
     */
    private fun trailRuns(snapshot: MapSnapshot): List<List<TrailPoint>> {
        val generation = snapshot.query.selectionGeneration
        if (trail.generation != generation) {
            trail.generation = generation
            trail.points = emptyList<TrailPoint>()
            trail.legStart = null
            trail.fallbackCursor = null
            trail.answered = false
        }
        trail.apply(snapshot)
        @Suppress("UNCHECKED_CAST")
        return trail.segments() as List<List<TrailPoint>>
    }

    /** Takes [update] as the viewing [state]; a snapshot becomes [latest] and the next frame. */
    fun applyUpdates(update: AircraftRepo.MapViewingState) {
        _state.value = update
        val snapshot = (update as? AircraftRepo.MapViewingState.Snapshot)?.value ?: return
        val previous = synchronized(lock) {
            val before = latest
            latest = snapshot
            before
        }
        if (previous === snapshot) return
        val query = snapshot.query
        val trailRuns = synchronized(lock) { trailRuns(snapshot) }
        val selectedHex = snapshot.selected?.hex ?: query.selected
        val selected = snapshot.selected?.let(::plane)
        val traffic = snapshot.aircraft
            .filter { it.hex != selectedHex }
            .mapNotNull(::plane)
        val current = filter.value
        _frames.value = Frame(
            traffic = traffic,
            trafficVersion = ++trafficVersion,
            selectedHex = selectedHex,
            selected = selected,
            selectedDetails = snapshot.selected,
            selectedMissing = query.selected?.takeIf { snapshot.selected == null },
            selectedSighting = snapshot.selectedLastSeen?.let {
                Sighting(it.latitude, it.longitude, it.observedAt, it.trackDegrees?.toFloat())
            },
            selectionGeneration = query.selectionGeneration,
            selectionAnswered = query.selected != null,
            selectedTrail = trailRuns,
            shownCount = snapshot.aircraft.size,
            capped = snapshot.capped,
            totalMatching = snapshot.totalMatching,
            cutoffAltitudeFeet = snapshot.cutoffAltitudeFeet,
            filterPending = query.militaryOnly != current.militaryOnly || query.kinds != current.kinds.toWire(),
            mapFilters = current,
        )
    }

    /** [aircraft] as drawn; null without a position. */
    private fun plane(aircraft: Aircraft): MapPlane? {
        val location = aircraft.location ?: return null
        val track = (aircraft.trackDeg ?: aircraft.groundTrackDeg?.toDouble())?.toFloat()
        return MapPlane(
            hex = aircraft.hex,
            latitude = location.latitude,
            longitude = location.longitude,
            trackDegrees = track,
            altitudeFt = aircraft.altitudeFt,
            groundSpeedKnots = aircraft.speedGround?.roundToInt(),
            onGround = aircraft.onGround == true,
            callsign = aircraft.callsign,
            squawk = aircraft.squawk,
            aircraftType = aircraft.airframe,
            category = null,
            military = aircraft.military,
            opacity = 1f,
            kind = AircraftKind.UNKNOWN,
            registration = aircraft.registration,
            bearingDegrees = track,
        )
    }

    private val historyLoading = AtomicBoolean(false)

    /**
     * The recorded track of [hex] over the last [HISTORY_WINDOW_MS]; null while another load is
     * running. A window the server shortened is marked omitted up to the start it answered with.
     */
    suspend fun loadHistory(hex: String): AircraftHistoryTracks.Track? {
        if (!historyLoading.compareAndSet(false, true)) return null
        try {
            val until = serverClock.now().toEpochMilli()
            val from = until - HISTORY_WINDOW_MS
            val request = HistoryAircraftRequest(hex.lowercase(), from, until)
            log(TAG) { "loadHistory($hex)" }
            val endpoint = aircraftRepo.endpoint
            val response = aircraftRepo.sessionManager.authed { token ->
                endpoint.call { endpoint.api.historyAircraft(ServerEndpoint.bearer(token), request) }
            }
            aircraftRepo.accessRepo.applyUsage(response.usage)
            return withContext(dispatcherProvider.Default) {
                val json = aircraftRepo.json
                val points = response.points
                    .map { json.decodeFromJsonElement(TrailPoint.serializer(), it) }
                    .sortedBy { it.observedAt }
                val runs = response.runs.mapNotNull { element ->
                    val o = element as? JsonObject ?: return@mapNotNull null
                    val kind = o["kind"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                    val startAt = o["startAt"]?.jsonPrimitive?.longOrNull ?: return@mapNotNull null
                    val lastSeenAt = o["lastSeenAt"]?.jsonPrimitive?.longOrNull ?: return@mapNotNull null
                    AircraftHistoryTracks.Run(kind, o["value"]?.jsonPrimitive?.contentOrNull, startAt, lastSeenAt)
                }
                AircraftHistoryTracks.Track(
                    from = from,
                    until = response.until,
                    maxGapMs = response.maxGapMs,
                    points = points,
                    runs = runs,
                    hours = response.hours,
                    omittedUntil = response.from.takeIf { it > from },
                    registration = response.registration,
                    aircraftType = response.aircraftType,
                    category = response.category,
                    aircraftId = response.aircraftId,
                )
            }
        } finally {
            historyLoading.set(false)
        }
    }

    companion object {
        private val TAG = logTag("Map", "AircraftProvider")

        /** How far back a history load reaches. */
        const val HISTORY_WINDOW_MS = 24 * 60 * 60 * 1000L
    }
}
