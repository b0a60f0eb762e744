package eu.velrerio.apl.ar.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import androidx.core.content.ContextCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.core.ArAircraftProvider
import eu.velrerio.apl.ar.core.ArProjection
import eu.velrerio.apl.ar.core.ArRouteRetries
import eu.velrerio.apl.ar.core.ArSettings
import eu.velrerio.apl.ar.core.DeviceOrientation
import eu.velrerio.apl.ar.core.DeviceOrientationProvider
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.common.flight.RouteLookupGate
import eu.velrerio.apl.common.flight.RouteLookupResult
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.status.ServerStatus
import eu.velrerio.apl.server.status.ServerStatusTracker
import java.time.Duration
import java.time.Instant
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

/**
 * The AR view: the aircraft around the user's location, placed into the back camera's view by the
 * device orientation, with their routes looked up as they come into range.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ArViewModel(
    private val application: Context,
    dispatcherProvider: DispatcherProvider,
    private val locationManager: LocationManager,
    private val repo: AircraftRepo,
    private val accessRepo: AccessRepo,
    clock: ServerClock,
    serverStatusTracker: ServerStatusTracker,
    private val orientationProvider: DeviceOrientationProvider,
    private val settings: ArSettings,
    private val flightRepo: FlightRepo,
) : ViewModel4(dispatcherProvider, tag = logTag("AR", "VM")) {

    /** The server's time, which the aircraft positions are dated in. */
    val serverClock: ServerClock = clock

    /** A text shown on the ground while the camera looks steeply down. */
    data class GroundEasterEgg(
        val text: String,
        val screenXNorm: Float,
        val screenYNorm: Float,
    )

    data class State(
        // Labels of the aircraft in view, farthest first so nearer ones are drawn on top.
        val labels: List<ArLabel>,
        val groundEasterEgg: GroundEasterEgg?,
        // Where the camera looks, degrees clockwise from north; null until the sensors report.
        val headingDeg: Float?,
        // The range the user chose and the one in effect after the access limits, nautical miles.
        val displayRangeNm: Int,
        val effectiveRangeNm: Double?,
        // Aircraft within range, in view or not.
        val aircraftCount: Int,
        val hasPermissions: Boolean,
        val hasLocation: Boolean,
        val hasOrientationSensor: Boolean,
        // True until the first aircraft answer for the current location.
        val isLoading: Boolean,
        val error: Throwable?,
        val serverStatus: ServerStatus,
    )

    /** The aircraft answers for the current area: the last one that came, or its failure. */
    private data class Fetch(
        val query: AircraftRepo.ViewingQuery.Ar?,
        val aircraft: List<Aircraft>,
        val error: Throwable?,
        val loading: Boolean,
    )

    private val aircraftProvider = ArAircraftProvider(repo, accessRepo, clock)
    private val retries = ArRouteRetries()
    private val routes = MutableStateFlow<Map<String, FlightRoute>>(emptyMap())
    private val permissionsGranted = MutableStateFlow(hasPermissions())
    private val displayRotation = MutableStateFlow(Surface.ROTATION_0)

    private val location: Flow<Location?> = permissionsGranted
        .flatMapLatest { granted -> if (granted) locationUpdates() else flowOf(null) }
        .onStart { emit(null) }
        .distinctUntilChanged()
        // One set of location listeners for the aircraft requests and the labels.
        .shareIn(vmScope, SharingStarted.WhileSubscribed(5000), replay = 1)

    private val orientation: Flow<DeviceOrientation?> = displayRotation
        .flatMapLatest { rotation -> orientationProvider.orientation(rotation) }
        .map<DeviceOrientation, DeviceOrientation?> { it }
        .onStart { emit(null) }
        .conflate()

    private val fetch: Flow<Fetch> = combine(
        location.filterNotNull().distinctUntilChanged { old, new -> old.distanceTo(new) < REQUERY_DISTANCE_M },
        settings.displayRangeNm,
        accessRepo.state,
    ) { here, rangeNm, access ->
        aircraftProvider.maxRangeNm = rangeNm.toDouble()
        // The chosen range, capped by the access limit; 25 nm while no limit is known.
        val radiusNm = min(aircraftProvider.maxRangeNm, access?.limits?.maxRadiusNm ?: 25.0)
        AircraftRepo.ViewingQuery.Ar(here.latitude, here.longitude, radiusNm)
    }
        .distinctUntilChanged()
        .flatMapLatest { query -> poll(query) }
        .scan(Fetch(null, emptyList(), null, true)) { previous, next ->
            // A failed poll keeps the aircraft of the last answer for the same area.
            if (next.error != null && previous.query == next.query) previous.copy(error = next.error, loading = false) else next
        }
        .onEach { lookUpRoutes(it.aircraft) }

    val state: StateFlow<State?> = combine(
        combine(location, orientation, fetch) { here, turned, current -> Triple(here, turned, current) },
        routes,
        settings.displayRangeNm,
        permissionsGranted,
        serverStatusTracker.status,
    ) { (here, turned, current), knownRoutes, rangeNm, granted, serverStatus ->
        State(
            labels = if (here != null && turned != null) labels(here, turned, current, knownRoutes) else emptyList(),
            groundEasterEgg = turned?.takeIf { it.pitchRad < GROUND_PITCH_RAD }?.let {
                GroundEasterEgg(application.getString(R.string.ar_ground_easter_egg), 0.5f, 0.75f)
            },
            headingDeg = turned?.let { Math.toDegrees(it.azimuthRad.toDouble()).toFloat() },
            displayRangeNm = rangeNm,
            effectiveRangeNm = current.query?.radiusNm,
            aircraftCount = current.aircraft.size,
            hasPermissions = granted,
            hasLocation = here != null,
            hasOrientationSensor = orientationProvider.isAvailable,
            isLoading = current.loading,
            error = current.error,
            serverStatus = serverStatus,
        )
    }.asStateFlow()

    /** The permissions may have changed (after the request or a visit to the app's settings). */
    fun onPermissionsResult() {
        log(tag) { "onPermissionsResult()" }
        permissionsGranted.value = hasPermissions()
    }

    /** The display turned; the orientation is worked out for [rotation] (a `Surface.ROTATION_*`) from now on. */
    fun onDisplayRotationChanged(rotation: Int) {
        log(tag) { "onDisplayRotationChanged($rotation)" }
        displayRotation.value = rotation
    }

    fun onDisplayRangeChanged(rangeNm: Int) = launch {
        log(tag) { "onDisplayRangeChanged($rangeNm)" }
        settings.setDisplayRangeNm(rangeNm)
    }

    private fun hasPermissions(): Boolean =
        ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Fixes from the GPS and the network provider, starting with the newest last known one. A
     * network fix is taken over a GPS fix only when it is more accurate or the GPS fix has aged.
     */
    private fun locationUpdates(): Flow<Location?> = callbackFlow {
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { it in locationManager.allProviders }
        var best: Location? = null
        fun offer(candidate: Location) {
            val current = best
            val better = current == null ||
                candidate.provider == current.provider ||
                candidate.accuracy <= current.accuracy ||
                candidate.time - current.time > FIX_MAX_AGE_MS
            if (better) {
                best = candidate
                trySend(candidate)
            }
        }
        val listener = LocationListener { fix -> offer(fix) }
        try {
            providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { offer(it) }
            for (provider in providers) {
                locationManager.requestLocationUpdates(provider, FIX_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            log(tag, WARN) { "Location permission missing: ${e.asLog()}" }
            trySend(null)
        }
        awaitClose { locationManager.removeUpdates(listener) }
    }

    /** Asks for the aircraft of [query] again and again while it is the current one. */
    private fun poll(query: AircraftRepo.ViewingQuery.Ar): Flow<Fetch> = flow {
        while (true) {
            val next = try {
                Fetch(query, aircraftProvider.aircraft(query), null, false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(tag, WARN) { "poll($query) failed: ${e.asLog()}" }
                Fetch(query, emptyList(), e, false)
            }
            emit(next)
            delay(POLL_INTERVAL_MS)
        }
    }

    private fun labels(
        here: Location,
        turned: DeviceOrientation,
        current: Fetch,
        knownRoutes: Map<String, FlightRoute>,
    ): List<ArLabel> {
        val now = serverClock.now()
        val rangeM = (current.query?.radiusNm ?: ArSettings.DEFAULT_RANGE_NM.toDouble()) * METERS_PER_NM
        val observerAltitudeM = if (here.hasAltitude()) here.altitude else 0.0
        return current.aircraft
            .mapNotNull { aircraft ->
                val position = aircraft.location ?: return@mapNotNull null
                val (latitude, longitude) = extrapolate(aircraft, position, now)
                val onGround = aircraft.onGround == true
                // Aircraft on the ground sit at about the user's height; in the air the geometric
                // altitude is nearer to the truth than the barometric one.
                val altitudeM = if (onGround) {
                    observerAltitudeM
                } else {
                    ((aircraft.altitudeGeomFt ?: aircraft.altitudeFt) ?: return@mapNotNull null) * METERS_PER_FOOT
                }
                val projection = ArProjection.project(turned, here, latitude, longitude, altitudeM)
                if (!projection.isVisible || projection.distanceM > rangeM) return@mapNotNull null
                val route = knownRoutes[aircraft.hex]?.takeIf { it.callsign == aircraft.callsign?.trim() }
                ArLabel(
                    hex = aircraft.hex,
                    callsign = aircraft.callsign?.trim()?.takeIf { it.isNotEmpty() },
                    registration = aircraft.registration,
                    airframe = aircraft.airframe,
                    altitudeFt = aircraft.altitudeFt,
                    onGround = onGround,
                    distanceM = projection.distanceM,
                    elevationDeg = projection.elevationDeg,
                    route = route,
                    screenXNorm = projection.screenXNorm,
                    screenYNorm = projection.screenYNorm,
                    // From fully opaque next to the user down to 40% at the edge of the range.
                    opacity = (1.0 - 0.6 * (projection.distanceM / rangeM).coerceIn(0.0, 1.0)).toFloat(),
                )
            }
            .sortedBy { it.distanceM }
            .take(MAX_LABELS)
            .reversed()
    }

    /**
     * Where [aircraft] is now: moved from [position] along its track at its ground speed for the
     * time since the position was seen, at most [MAX_EXTRAPOLATION].
     */
    private fun extrapolate(aircraft: Aircraft, position: Location, now: Instant): Pair<Double, Double> {
        val speedKt = aircraft.speedGround
        val trackDeg = aircraft.trackDeg ?: aircraft.groundTrackDeg?.toDouble()
        val seenAt = aircraft.positionSeenAt
        if (speedKt == null || trackDeg == null || seenAt == null || aircraft.onGround == true) {
            return position.latitude to position.longitude
        }
        val age = Duration.between(seenAt, now)
        if (age.isNegative || age > MAX_EXTRAPOLATION) return position.latitude to position.longitude
        val distanceM = speedKt * METERS_PER_NM / 3600.0 * age.toMillis() / 1000.0
        val delta = distanceM / EARTH_RADIUS_M
        val track = Math.toRadians(trackDeg)
        val lat1 = Math.toRadians(position.latitude)
        val lon1 = Math.toRadians(position.longitude)
        val lat2 = asin(sin(lat1) * cos(delta) + cos(lat1) * sin(delta) * cos(track))
        val lon2 = lon1 + atan2(sin(track) * sin(delta) * cos(lat1), cos(delta) - sin(lat1) * sin(lat2))
        return Math.toDegrees(lat2) to (Math.toDegrees(lon2) + 540.0) % 360.0 - 180.0
    }

    /** Starts the route lookups that [ArRouteRetries] allows for the aircraft with a callsign. */
    private fun lookUpRoutes(aircraft: List<Aircraft>) {
        val wanted = aircraft.mapNotNull { a ->
            a.callsign?.trim()?.takeIf { it.isNotEmpty() }?.let { callsign -> a.hex to callsign }
        }
        retries.retainAll(wanted.map { (hex, callsign) -> routeKey(hex, callsign) }.toSet())
        val now = SystemClock.elapsedRealtime()
        for ((hex, callsign) in wanted) {
            val key = routeKey(hex, callsign)
            if (!retries.shouldStart(key, now)) continue
            retries.onStarted(key)
            launch { lookUpRoute(key, hex, callsign) }
        }
    }

    private suspend fun lookUpRoute(key: String, hex: String, callsign: String) {
        try {
            flightRepo.prefetch(hex, callsign)
            val running = synchronized(flightRepo.inFlight) { flightRepo.inFlight[RouteLookupGate.Key(hex, callsign)] }
            when (val result = running?.await()) {
                is RouteLookupResult.Found -> {
                    routes.update { it + (hex to result.route) }
                    retries.onSettled(key)
                }

                RouteLookupResult.None -> retries.onSettled(key)

                is RouteLookupResult.Unavailable -> retries.onUnresolved(key, result.retryAtElapsed)

                null -> {
                    // No lookup ran: the route is stored already, or the gate holds it back.
                    val stored = flightRepo.getByHex(hex).first()
                    if (stored != null && stored.callsign == callsign) {
                        routes.update { it + (hex to stored) }
                        retries.onSettled(key)
                    } else {
                        retries.onUnresolved(key, SystemClock.elapsedRealtime() + HELD_BACK_RETRY_MS)
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(tag, WARN) { "lookUpRoute($hex, $callsign) failed: ${e.asLog()}" }
            retries.onUnresolved(key, SystemClock.elapsedRealtime() + HELD_BACK_RETRY_MS)
        }
    }

    private fun routeKey(hex: String, callsign: String) = "$hex/$callsign"

    companion object {
        private const val POLL_INTERVAL_MS = 5_000L
        private const val FIX_INTERVAL_MS = 1_000L
        private const val FIX_MAX_AGE_MS = 10_000L
        private const val REQUERY_DISTANCE_M = 250f
        private const val HELD_BACK_RETRY_MS = 60_000L
        private const val MAX_LABELS = 30
        private val MAX_EXTRAPOLATION: Duration = Duration.ofSeconds(60)
        private const val METERS_PER_NM = 1852.0
        private const val METERS_PER_FOOT = 0.3048
        private const val EARTH_RADIUS_M = 6_371_000.0

        /** Looking more than 60° below the horizon. */
        private const val GROUND_PITCH_RAD = (-PI / 3).toFloat()
    }
}

typealias `ArViewModel$State` = ArViewModel.State
