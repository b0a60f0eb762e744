package eu.velrerio.apl.ar.core

import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ArRequest
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.toAircraft
import java.time.Instant

/**
 * The aircraft around the user for the AR view: one area request per call, within [maxRangeNm]
 * (capped further by the access limits when the query is built). Each answer's usage goes to the
 * access state, its server time to the [ServerClock] (the aircraft are dated in it) and its
 * aircraft into the aircraft cache.
 */
class ArAircraftProvider(
    private val repo: AircraftRepo,
    private val accessRepo: AccessRepo,
    private val serverClock: ServerClock,
) {
    /** The range the user chose, nautical miles. */
    @Volatile
    var maxRangeNm: Double = ArSettings.DEFAULT_RANGE_NM.toDouble()

    /** The aircraft within the area of [query], as the server sees them now. */
    suspend fun aircraft(query: AircraftRepo.ViewingQuery.Ar): List<Aircraft> {
        log(TAG, VERBOSE) { "aircraft($query)" }
        val request = ArRequest(query.latitude, query.longitude, query.radiusNm)
        val endpoint = repo.endpoint
        val response = repo.sessionManager.authed { token ->
            endpoint.call { endpoint.api.ar(ServerEndpoint.bearer(token), request) }
        }
        accessRepo.applyUsage(response.usage)
        serverClock.noteServerTime(response.serverTime)
        val evaluatedAt = Instant.ofEpochMilli(response.serverTime)
        val aircraft = response.aircraft.map { it.toAircraft(evaluatedAt) }
        if (aircraft.isNotEmpty()) repo.update(aircraft)
        return aircraft
    }

    companion object {
        private val TAG = logTag("AR", "AircraftProvider")
    }
}
