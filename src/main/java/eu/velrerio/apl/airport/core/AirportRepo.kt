/*
 * Runs one airport search against the server and turns every outcome into an AirportSearch value.
 * Before any network call, search checks app compatibility, session revocation and a local
 * cooldown, in that order. HTTP 429 replies move the shared cooldownUntil deadline forward, so
 * later calls return RateLimited until that deadline passes. Server errors map to results by
 * status or error code, other exceptions become Failed, and cancellation is rethrown. rowsOf turns
 * the reply into rows.
 */
package eu.velrerio.apl.airport.core

import android.os.SystemClock
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.api.AirportSummaryDto
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.getRetryAfter
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import eu.velrerio.apl.server.session.SessionState
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

/**
 * Calls the airport search endpoint with the current [sessionManager] session and maps the
 * outcome onto [AirportSearch].
 */
class AirportRepo(
    private val endpoint: ServerEndpoint,
    private val sessionManager: SessionManager,
    private val compatibility: AppCompatibility,
    private val clock: SystemMonotonicClock,
) {

    /**
     * Deadline in elapsedRealtime milliseconds before which searches skip the network.
     * Long.MIN_VALUE means no cooldown. It is atomic because concurrent searches read and raise
     * it.
     */
    private val cooldownUntil = AtomicLong(Long.MIN_VALUE)

    /**
     * Searches for one or more airport identifiers in a single round-trip.
     */
    suspend fun search(identifiers: List<String>): AirportSearch {
        return try {
            // Waits until the compatibility state has loaded, so the check below reads a real
            // state.
            compatibility.awaitLoaded()
            if (compatibility.state.value is CompatState.UpdateRequired) {
                return AirportSearch.UpdateRequired
            }
            if (sessionManager.state.value is SessionState.Revoked) return AirportSearch.Revoked
            val until = cooldownUntil.get()
            // For example, with until 10000 and a current time of 9000, the search returns
            // RateLimited without a request.
            if (until > SystemClock.elapsedRealtime()) return AirportSearch.RateLimited

            sessionManager.authed {
                // All identifiers go in one request, joined by commas: ["KCLT", "CLT"] becomes
                // "KCLT,CLT".
                val response = endpoint.searchAirports(it, identifiers.joinToString(","))
                AirportSearch.Answered(rowsOf(response.airports))
            }
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate instead of being reported as
            // Failed. This catch must come before the general Exception catch.
            throw e
        } catch (e: SessionRevokedException) {
            AirportSearch.Revoked
        } catch (e: ServerApiException) {
            log(TAG, WARN) { "search(${identifiers.size} terms) failed: ${e.code} (HTTP ${e.status})" }
            when {
                // 404: the route is not available.
                e.status == 404 -> AirportSearch.Unavailable
                e.status == 429 -> {
                    val now = SystemClock.elapsedRealtime()
                    val retryAfterMs = e.getRetryAfter().toMillis().coerceAtLeast(0L)
                    // maxOf keeps the later deadline, so a shorter Retry-After never cuts an
                    // existing cooldown. For example, now 5000 plus 30000 ms gives 35000.
                    cooldownUntil.accumulateAndGet(now + retryAfterMs, ::maxOf)
                    AirportSearch.RateLimited
                }

                // Code checks run after the status checks, so a 404 or 429 takes precedence over
                // any error code.
                e.code == "app_update_required" -> AirportSearch.UpdateRequired
                e.code == "installation_restricted" -> AirportSearch.Restricted
                e.code == "installation_revoked" -> AirportSearch.Revoked
                else -> AirportSearch.Failed(e)
            }
        } catch (e: Exception) {
            log(TAG, WARN) { "search(${identifiers.size} terms) failed: ${e.asLog()}" }
            AirportSearch.Failed(e)
        }
    }

    companion object {
        private val TAG = logTag("Airport", "Repo")

        /**
         * The answered airports in result order without repeats; a row is flagged when another
         * row has the same municipality name.
         */
        private fun rowsOf(airports: List<AirportSummaryDto>): List<AirportRow> {
            // Keeps the first row for each id, so the server's order is preserved.
            val unique = airports.distinctBy { it.id }
            // Counts are case-insensitive, so "Paris" and "PARIS" are counted together. Null
            // municipalities are not counted.
            val municipalityCounts = unique.mapNotNull { it.municipality?.lowercase() }.groupingBy { it }.eachCount()
            return unique.map { dto ->
                val airport = Airport(
                    dto.id, dto.name, dto.type, dto.ident, dto.latitude, dto.longitude, dto.municipality,
                    dto.country, dto.region, dto.icao, dto.iata, dto.local, dto.matchedCode, dto.elevationFt,
                    dto.scheduledService, dto.website, dto.wikipedia, dto.timeZone,
                )
                // Two rows with the municipality "Springfield" give a count of 2, so both are
                // flagged. A null municipality finds no count and gives 0, so it is not flagged.
                AirportRow(airport, (municipalityCounts[dto.municipality?.lowercase()] ?: 0) > 1)
            }
        }
    }
}
