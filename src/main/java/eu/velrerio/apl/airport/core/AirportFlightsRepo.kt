package eu.velrerio.apl.airport.core

import android.os.SystemClock
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.request.Bucket
import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.main.core.request.RequestCoordinator
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.api.AirportFlightsPageDto
import eu.velrerio.apl.server.api.AirportFlightsRequest
import eu.velrerio.apl.server.api.AirportFlightsResponse
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.isRetryableSameRequest
import eu.velrerio.apl.server.api.retryAfter
import eu.velrerio.apl.server.api.toAircraft
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import java.io.IOException
import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Loads airport flights from the server.
 *
 * - Every call goes through [RequestCoordinator] in the [Bucket.SEARCH] bucket.
 * - A `refresh_too_soon` error parks the airport in [cooldownUntil] from the server's own
 *   retry-after hint; a Load for an airport under cooldown returns without sending.
 * - Answered aircraft are cached into [AircraftRepo] with the server's `evaluatedAt` as the
 *   timestamp.
 */
class AirportFlightsRepo(
    private val endpoint: ServerEndpoint,
    private val sessionManager: SessionManager,
    private val requestCoordinator: RequestCoordinator,
    private val accessRepo: AccessRepo,
    private val aircraftRepo: AircraftRepo,
    private val clock: SystemMonotonicClock,
) {

    /** The latest revision pass. In-memory only. */
    private val _pass = MutableStateFlow<AirportFlightsPass?>(null)

    /** Airport ID → elapsed-realtime instant until which the server refuses refreshes for it.
     * Expired entries are pruned whenever a new hold is recorded; a newer hold never shortens
     * an existing one. */
    private val cooldowns = MutableStateFlow<Map<String, Long>>(emptyMap())

    /** The elapsed-realtime instant the server holds it for [airportId], if it still holds.
     * Does NOT consume the hold. */
    fun cooldownUntil(airportId: String): Long? {
        val until = cooldowns.value[airportId] ?: return null
        // The comparison is strict, so a hold ending exactly now counts as over. An expired entry
        // stays in the map until the next recorded hold prunes it.
        return until.takeIf { it > SystemClock.elapsedRealtime() }
    }

    /** Apply one server response: the in-memory pass, the server's usage, and — for answers —
     * the aircraft into the database. */
    suspend fun apply(response: AirportFlightsResponse): AirportFlightsResult {
        val passDto = response.pass
        val pass = AirportFlightsPass(
            passDto.scope,
            passDto.revision,
            passDto.airportId,
            // A validity is only kept for an airport-bound pass.
            passDto.validUntil.takeIf { passDto.airportId != null },
        )
        _pass.update { current ->
            if (current != null && current.scope == pass.scope && pass.revision < current.revision) {
                log(TAG, VERBOSE) { "Ignoring pass revision ${pass.revision}, holding ${current.revision}" }
                current
            } else {
                pass
            }
        }
        // Usage is applied for every outcome, including reload, exhausted and unknown ones.
        accessRepo.applyUsage(response.usage)

        return when (response.outcome) {
            "access_changed", "result_expired", "pass_required", "evaluation_expired" ->
                AirportFlightsResult.ReloadNeeded(response.outcome)

            "answered" -> {
                val flights = response.aircraft
                // An empty answer writes nothing to the aircraft cache, but it is still reported
                // as Answered.
                if (flights.isNotEmpty()) {
                    val evaluatedAt = response.evaluatedAt
                    if (evaluatedAt == null) {
                        // Caching the flights anyway would date them with a guess.
                        log(TAG, WARN) { "Answer ${response.operationId} without evaluatedAt, not caching its aircraft" }
                    } else {
                        // evaluatedAt is read as epoch milliseconds.
                        val evaluatedTime = Instant.ofEpochMilli(evaluatedAt)
                        aircraftRepo.update(
                            flights.map { it.toAircraft(evaluatedTime) }
                        )
                    }
                }
                AirportFlightsResult.Answered(response)
            }

            "allowance_exhausted" -> AirportFlightsResult.AllowanceExhausted

            else -> {
                // An unrecognised outcome is logged and returned rather than thrown, so new server
                // outcomes do not break the caller.
                log(TAG, WARN) { "Unknown outcome ${response.outcome} for ${response.operationId}" }
                AirportFlightsResult.UnknownOutcome(response.outcome)
            }
        }
    }

    /**
     * Execute [operation] to completion through [RequestCoordinator].
     *
     *  - Transient failures (transport errors and server errors retryable with the same
     *    request) are re-driven with exponential backoff, until the operation's deadline or,
     *    without one, the replay window passes.
     *  - A `flights_unavailable` error sets the operation's earliest re-send instant. The loop
     *    waits for it, unless it lies at or past the operation's deadline, in which case
     *    [AirportFlightsResult.FlightsUnavailable] is returned.
     *  - [onRetryScheduled] receives that instant before the wait begins.
     *  - A `refresh_too_soon` error records a cooldown for the airport and returns
     *    [AirportFlightsResult.CoolingDown].
     *  - All other errors are returned as terminal results.
     */
    suspend fun send(
        operation: AirportFlightsOperation,
        onRetryScheduled: (Long) -> Unit,
    ): AirportFlightsResult {
        // Server-owned cooldown: skip the HTTP round-trip for a known hold.
        if (operation.kind is AirportFlightsOperation.Kind.Load) {
            // This is checked only once, before the first send. Later re-drives in the loop do not
            // consult cooldowns again.
            cooldownUntil(operation.kind.airportId)?.let { return AirportFlightsResult.CoolingDown(it) }
        }

        var backoff = RETRY_INITIAL_DELAY_MS
        // Fixed once per send, so waits for `flights_unavailable` and backoff delays all count
        // against the same window.
        val replayDeadline = SystemClock.elapsedRealtime() + OperationStore.REPLAY_WINDOW.toMillis()
        while (true) {
            // Honour the server's earliest re-send instant before re-driving.
            operation.notBeforeElapsed?.let { notBefore ->
                val waitMillis = notBefore - SystemClock.elapsedRealtime()
                if (waitMillis > 0) {
                    // Waiting past the operation's deadline is pointless: give up now.
                    val deadline = operation.deadline
                    // Both sides are compared directly, so the deadline must use the same
                    // elapsed-realtime clock as notBefore. A notBefore equal to the deadline
                    // already gives up.
                    if (deadline != null && notBefore >= deadline) {
                        log(TAG, WARN) { "$operation unavailable until $notBefore, past its deadline $deadline" }
                        return AirportFlightsResult.FlightsUnavailable(notBefore)
                    }
                    log(TAG) { "$operation unavailable, retrying at $notBefore" }
                    onRetryScheduled(notBefore)
                    delay(waitMillis)
                }
            }
            try {
                return requestCoordinator
                    .execute(Bucket.SEARCH) {
                        // One HTTP execution under the current session.
                        sessionManager.authed { session -> endpoint.airportFlights(session, operation) }
                    }
                    ?.let { apply(it) }
                    // No response: the operation was not sent within its replay deadline.
                    ?: run {
                        // A null from the coordinator means the request was never sent, so nothing
                        // was applied.
                        log(TAG) { "$operation passed its replay deadline, not sent" }
                        AirportFlightsResult.Expired
                    }
            } catch (e: CancellationException) {
                // This rethrow must come before the generic Exception catch, or cancellation would
                // be retried or reported as a failure.
                throw e
            } catch (e: Exception) {
                val isTransport = e is IOException
                val serverError = e as? ServerApiException
                if (isTransport || serverError?.isRetryableSameRequest() == true) {
                    log(TAG, WARN) { "$operation failed, retrying: ${e.asLog()}" }
                    val now = SystemClock.elapsedRealtime()
                    // The operation's own deadline bounds the re-drives; without one, the replay window does.
                    val bound = operation.deadline ?: replayDeadline
                    if (now >= bound) return AirportFlightsResult.Expired
                    // The wait is cut to the time left before the bound. Any failure after it then
                    // returns Expired instead of sleeping past the bound.
                    delay(backoff.coerceAtMost(bound - now))
                    // Successive waits run 1 s, 2 s, 4 s, 8 s, 16 s, then 30 s for every later
                    // retry.
                    backoff = (backoff * 2).coerceAtMost(RETRY_MAX_DELAY_MS)
                    continue
                }
                if (serverError != null && serverError.code == "flights_unavailable") {
                    // Re-drive no earlier than the server's own instant.
                    operation.notBeforeElapsed = SystemClock.elapsedRealtime() +
                            serverError.retryAfter.toMillis().coerceAtLeast(0L)
                    // The deadline check for this instant happens at the top of the loop, before
                    // any wait.
                    continue
                }
                return when {
                    // This is checked before the null-serverError branch, so a revoked session
                    // maps to Revoked rather than Failed.
                    e is SessionRevokedException -> AirportFlightsResult.Revoked

                    serverError == null -> {
                        log(TAG, WARN) { "$operation failed: ${e.asLog()}" }
                        AirportFlightsResult.Failed(e)
                    }

                    else -> {
                        val code = serverError.code
                        log(TAG, WARN) { "$operation failed: $code (HTTP ${serverError.status})" }
                        when (code) {
                            "refresh_too_soon" -> {
                                // The server's own instruction: nothing may re-send toward this airport
                                // until it passes.
                                val hold = SystemClock.elapsedRealtime() +
                                        serverError.retryAfter.toMillis().coerceAtLeast(0L)
                                (operation.kind as? AirportFlightsOperation.Kind.Load)?.airportId?.let { airportId ->
                                    val elapsed = SystemClock.elapsedRealtime()
                                    // Expired holds are pruned here. maxOf keeps the later of the
                                    // old and new instants, so a shorter hint never cuts an
                                    // existing hold. Long.MIN_VALUE lets an absent entry take the
                                    // new hold.
                                    cooldowns.update { current ->
                                        current.filterValues { it > elapsed }.let { live ->
                                            live + (airportId to maxOf(live[airportId] ?: Long.MIN_VALUE, hold))
                                        }
                                    }
                                }
                                // Report the effective hold, which may outlast this one.
                                AirportFlightsResult.CoolingDown(
                                    (operation.kind as? AirportFlightsOperation.Kind.Load)
                                        ?.let { cooldownUntil(it.airportId) }
                                        ?: hold
                                )
                            }

                            "unknown_airport" -> AirportFlightsResult.UnknownAirport
                            "app_update_required" -> AirportFlightsResult.UpdateRequired
                            "installation_restricted" -> AirportFlightsResult.Restricted
                            "installation_revoked" -> AirportFlightsResult.Revoked
                            // A 404 without a known code: the route is not offered.
                            else -> if (serverError.status == 404) {
                                // Reached only when the code matched none of the known ones above.
                                // A 404 with a known code keeps that code's result.
                                AirportFlightsResult.NotOffered
                            } else {
                                AirportFlightsResult.Failed(e)
                            }
                        }
                    }
                }
            }
        }
    }

    /** The next page of [section] in the evaluation [evaluationId], from [cursor], under a new operation id. */
    fun pageOperation(evaluationId: String, section: String, cursor: String) = AirportFlightsOperation(
        AirportFlightsOperation.Kind.Page(evaluationId, section, cursor),
        AirportFlightsRequest(
            operationId = UUID.randomUUID().toString(),
            page = AirportFlightsPageDto(evaluationId, section, cursor),
        ),
    )

    companion object {
        private val TAG = logTag("Airport", "Flights", "Repo")

        /** Re-drive pacing for transient failures. */
        private const val RETRY_INITIAL_DELAY_MS = 1_000L
        private const val RETRY_MAX_DELAY_MS = 30_000L
    }
}
