package eu.velrerio.apl.search.core

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.request.Bucket
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.ArRequest
import eu.velrerio.apl.server.api.SearchBatchRequest
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.ViewingResponse
import eu.velrerio.apl.server.api.toAircraft
import java.io.IOException
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.Json
import eu.velrerio.apl.server.api.SearchTerm as WireTerm

/**
 * Aircraft searches on the server: by the terms of a [SearchQuery], or [nearby] a place.
 *
 * - Every call goes through the [AircraftRepo]'s request coordinator under the current session.
 * - The answer's usage goes to [AccessRepo]; its aircraft are cached into [AircraftRepo], dated
 *   with the server's time.
 */
class SearchRepo(
    private val aircraftRepo: AircraftRepo,
    private val accessRepo: AccessRepo,
    @Suppress("unused") operationStore: OperationStore,
    private val serverClock: ServerClock,
    @Suppress("unused") json: Json,
) {

    /** The allowance a search counts against: term searches against search, nearby ones against viewing. */
    enum class Charged { SEARCH, VIEWING }

    /** A completed search: the aircraft found for [query], or the [error] it failed with. */
    data class SearchResult(
        val query: SearchQuery,
        val aircraft: List<Aircraft> = emptyList(),
        /** Total number of matches, if known; more than [aircraft] when [capped]. */
        val totalMatching: Int? = null,
        val capped: Boolean = false,
        /** False when the server could not retrieve every matching aircraft. */
        val complete: Boolean = true,
        val error: Throwable? = null,
        val charged: Charged,
    )

    /** Searches the aircraft matching any term of [query]. */
    suspend fun search(query: SearchQuery): SearchResult {
        log(TAG) { "search($query)" }
        val request = SearchBatchRequest(
            operationId = UUID.randomUUID().toString(),
            terms = query.terms.map { term -> WireTerm(term.text, term.categories.map { it.wire }) },
        )
        val response = send { endpoint, token -> endpoint.api.search(ServerEndpoint.bearer(token), request) }
        return apply(query, response, Charged.SEARCH) { true }
    }

    /**
     * The aircraft within [radiusNm] of [latitude]/[longitude]; with terms in [query], only those
     * matching one of them.
     */
    suspend fun nearby(latitude: Double, longitude: Double, radiusNm: Double, query: SearchQuery): SearchResult {
        log(TAG) { "nearby($latitude, $longitude, $radiusNm, $query)" }
        val request = ArRequest(latitude, longitude, radiusNm)
        val response = send { endpoint, token -> endpoint.api.ar(ServerEndpoint.bearer(token), request) }
        return apply(query, response, Charged.VIEWING) { aircraft ->
            query.terms.isEmpty() || query.terms.any { it.matches(aircraft) }
        }
    }

    private suspend fun send(block: suspend (ServerEndpoint, String) -> ViewingResponse): ViewingResponse =
        aircraftRepo.requestCoordinator.execute(Bucket.SEARCH) {
            aircraftRepo.sessionManager.authed { token ->
                aircraftRepo.endpoint.let { endpoint -> endpoint.call { block(endpoint, token) } }
            }
        } ?: throw IOException("Search not sent within the replay window")

    private suspend fun apply(
        query: SearchQuery,
        response: ViewingResponse,
        charged: Charged,
        filter: (Aircraft) -> Boolean,
    ): SearchResult {
        serverClock.noteServerTime(response.serverTime)
        accessRepo.applyUsage(response.usage)
        val fetchedAt = Instant.ofEpochMilli(response.serverTime)
        val aircraft = response.aircraft.map { it.toAircraft(fetchedAt) }
        if (aircraft.isNotEmpty()) aircraftRepo.update(aircraft)
        val shown = aircraft.filter(filter)
        return SearchResult(
            query = query,
            aircraft = shown,
            // A local filter counts what it kept; the server's total holds for its own answer.
            totalMatching = if (shown.size == aircraft.size) response.totalMatching else shown.size,
            capped = response.capped,
            complete = response.metadata.complete,
            charged = charged,
        )
    }

    /** Whether [aircraft] matches this term the way the server matches it: a whole field, or a category flag. */
    private fun SearchTerm.matches(aircraft: Aircraft): Boolean {
        val wires = categories.map { it.wire }
        fun field(category: String, value: String?) = (wires.isEmpty() || category in wires) &&
            text.isNotBlank() && value?.trim().equals(text.trim(), ignoreCase = true)
        return field("hex", aircraft.hex) || field("callsign", aircraft.callsign) ||
            field("registration", aircraft.registration) || field("squawk", aircraft.squawk) ||
            field("type", aircraft.airframe) ||
            (text.isBlank() && wires.any {
                (it == "military" && aircraft.military) || (it == "ladd" && aircraft.ladd) || (it == "pia" && aircraft.pia)
            })
    }

    companion object {
        private val TAG = logTag("Search", "Repo")
    }
}
