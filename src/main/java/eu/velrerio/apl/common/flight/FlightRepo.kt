/*
 * Looks up aircraft routes on the server, stores them with their airports in the flight database
 * and serves them back as flows. prefetch skips routes already stored under the same callsign and
 * hands the rest to lookup. lookup shares one running Deferred per key and asks the gate first.
 * fetch turns every outcome into a RouteLookupResult, which the gate receives. store emits the
 * aircraft hex on changes, and that makes each getByHex flow for the hex reload from the database.
 */
package eu.velrerio.apl.common.flight

import android.os.SystemClock
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flight.db.AirportEntity
import eu.velrerio.apl.common.flight.db.FlightDatabase
import eu.velrerio.apl.common.flight.db.FlightRouteEntity
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.RouteAirportDto
import eu.velrerio.apl.server.api.RouteLookupRequest
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.retryAfter
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import java.time.Instant

/**
 * The routes aircraft fly: looked up on the server per aircraft and callsign, kept in the flight
 * database and read from there.
 */
class FlightRepo(
    private val database: FlightDatabase,
    private val endpoint: ServerEndpoint,
    private val sessionManager: SessionManager,
    private val accessRepo: AccessRepo,
    private val gate: RouteLookupGate,
    private val appScope: CoroutineScope,
) {
    /** The lookups running now, one per key; guarded by itself. */
    val inFlight = HashMap<RouteLookupGate.Key, Deferred<RouteLookupResult>>()

    /** The hex of each aircraft whose stored route changed. */
    private val changes = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /** The latest route stored for the aircraft [hex], again after each change; null while there is none. */
    fun getByHex(hex: String): Flow<FlightRoute?> = changes
        .onSubscription { emit(hex) }
        .filter { it == hex }
        .map { load(hex) }

    /**
     * Makes sure the route of [hex] under [callsign] gets looked up unless it is stored already
     * or the gate holds it back. Returns without waiting for the lookup.
     */
    suspend fun prefetch(hex: String, callsign: String?) {
        // Leading and trailing blanks are dropped, so " BAW12 " and "BAW12" make the same key; a
        // null or blank callsign means no lookup.
        val trimmed = callsign?.trim()?.takeIf { it.isNotEmpty() } ?: return
        val stored = database.routes.latestFor(hex)
        // Only the newest stored route counts: a different callsign, or no stored route, leads to
        // a lookup.
        if (stored != null && stored.callsign == trimmed) return
        lookup(RouteLookupGate.Key(hex, trimmed))
    }

    /** The running lookup of [key], or a new one if the gate lets it through; null otherwise. */
    private fun lookup(key: RouteLookupGate.Key): Deferred<RouteLookupResult>? = synchronized(inFlight) {
        // A second prefetch for the same key while one runs gets the same Deferred instead of
        // sending a second request.
        inFlight[key]?.let { return it }
        if (!gate.isOpen(key)) return null
        // Started on the app scope so the lookup outlives its caller; the gate is told every
        // result, Unavailable included.
        val deferred = appScope.async { fetch(key).also { gate.onResult(key, it) } }
        inFlight[key] = deferred
        // If the lookup has already finished, this handler runs at once on this thread, and the
        // reentrant lock lets it remove the entry just put in. Otherwise it waits for the lock, so
        // it can't run before the entry is written.
        deferred.invokeOnCompletion {
            synchronized(inFlight) {
                // Only drop the entry if it still belongs to this lookup.
                if (inFlight[key] === deferred) inFlight.remove(key)
            }
        }
        deferred
    }

    private suspend fun fetch(key: RouteLookupGate.Key): RouteLookupResult = try {
        // A restricted access state skips the server and asks for a retry after RETRY_MILLIS. The
        // deadline is on the elapsedRealtime clock: at 5,000 ms it is 65,000.
        if (accessRepo.state.value?.restricted == true) {
            log(TAG) { "fetch($key): access restricted" }
            RouteLookupResult.Unavailable(SystemClock.elapsedRealtime() + RETRY_MILLIS)
        } else {
            // sessionManager.authed supplies the token, and the request pairs the aircraft hex
            // with the trimmed callsign.
            val response = sessionManager.authed { token ->
                endpoint.lookupRoute(token, RouteLookupRequest(aircraftId = key.hex, callsign = key.callsign))
            }
            val route = response.route
            if (route == null) {
                log(TAG) { "fetch($key): ${response.status}, no route" }
                RouteLookupResult.None
            } else {
                // seenAt comes from the server's time on the response, not from the device clock.
                val seenAt = Instant.ofEpochMilli(response.serverTime)
                store(key, route.origin, route.destination, seenAt)
                // Reads back what store just wrote, so the result carries the airport details; if
                // nothing can be read, it falls back to a route with only the callsign and seenAt.
                RouteLookupResult.Found(load(key.hex) ?: FlightRoute(key.callsign, null, null, seenAt))
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the lookup really cancels it, instead of the catch-all below
        // turning it into an Unavailable result.
        throw e
    } catch (e: SessionRevokedException) {
        RouteLookupResult.Unavailable(SystemClock.elapsedRealtime() + RETRY_MILLIS)
    } catch (e: ServerApiException) {
        log(TAG, WARN) { "fetch($key) failed: ${e.code} (HTTP ${e.status})" }
        // A 429 waits for e.retryAfter, clamped to at least 0 (30 s gives now plus 30,000 ms); any
        // other server error waits RETRY_MILLIS.
        val wait = if (e.status == 429) e.retryAfter.toMillis().coerceAtLeast(0L) else RETRY_MILLIS
        RouteLookupResult.Unavailable(SystemClock.elapsedRealtime() + wait)
    } catch (e: Exception) {
        log(TAG, WARN) { "fetch($key) failed: ${e.asLog()}" }
        RouteLookupResult.Unavailable(SystemClock.elapsedRealtime() + RETRY_MILLIS)
    }

    private suspend fun store(key: RouteLookupGate.Key, origin: RouteAirportDto, destination: RouteAirportDto, seenAt: Instant) {
        val routes = database.routes
        // Each airport row is added and then described with the response's details, before the
        // route row that refers to it by ICAO code.
        for (airport in listOf(origin, destination)) {
            routes.addAirport(airport.icao)
            routes.describeAirport(
                iataCode = airport.iata,
                name = airport.name,
                country = airport.country,
                latitude = airport.latitude,
                longitude = airport.longitude,
                catalogueId = airport.id,
                elevationFt = airport.elevationFt,
                timeZone = airport.timeZone,
                icaoCode = airport.icao,
            )
        }
        routes.insert(
            FlightRouteEntity(
                aircraftHex = key.hex,
                callsign = key.callsign,
                originIcao = origin.icao,
                destinationIcao = destination.icao,
                seenAt = seenAt,
                fetchedAt = Instant.now(),
            )
        )
        // Emitted after the insert, so getByHex collectors for this hex reload and see the new
        // row; with no collectors, the emit returns at once.
        changes.emit(key.hex)
    }

    private suspend fun load(hex: String): FlightRoute? {
        val routes = database.routes
        val entity = routes.latestFor(hex) ?: return null
        // An airport missing from the table falls back to an AirportEntity built from the ICAO
        // code alone.
        return FlightRoute(
            callsign = entity.callsign,
            origin = entity.originIcao?.let { airportOf(routes.airport(it) ?: AirportEntity(it)) },
            destination = entity.destinationIcao?.let { airportOf(routes.airport(it) ?: AirportEntity(it)) },
            seenAt = entity.seenAt,
        )
    }

    /**
     * Copies the entity field by field; only country is renamed, to countryName.
     */
    private fun airportOf(entity: AirportEntity) = Airport(
        icaoCode = entity.icaoCode,
        iataCode = entity.iataCode,
        name = entity.name,
        countryName = entity.country,
        latitude = entity.latitude,
        longitude = entity.longitude,
        catalogueId = entity.catalogueId,
        elevationFt = entity.elevationFt,
        timeZone = entity.timeZone,
    )

    companion object {
        private val TAG = logTag("Flight", "Repo")
        // One minute in milliseconds, added to elapsedRealtime for every Unavailable result except
        // a 429.
        private const val RETRY_MILLIS = 60_000L
    }
}
