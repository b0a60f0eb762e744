package eu.velrerio.apl.main.core

import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.main.core.query.MapSnapshot
import eu.velrerio.apl.main.core.query.QuerySnapshot
import eu.velrerio.apl.server.api.MapRequest
import eu.velrerio.apl.server.api.MapResponse
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.TrailPoint
import eu.velrerio.apl.server.api.toAircraft
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * Requests the map area described by [query].
 * A trail cursor is only looked up while an aircraft is selected; its start is returned next to the response.
 */
internal suspend fun AircraftRepo.requestMapViewing(
    token: String,
    query: AircraftRepo.ViewingQuery.Map,
    trailCursorOf: (AircraftRepo.ViewingQuery.Map) -> AircraftRepo.TrailCursor?,
) = run {
    // Without a selected aircraft the cursor callback is never called, so the request carries null
    // for both since and legStart.
    val cursor = if (query.selected != null) trailCursorOf(query) else null
    val request = MapRequest(
        query.south,
        query.north,
        query.west,
        query.east,
        query.selected,
        query.pinned,
        cursor?.since,
        cursor?.legStart,
        query.militaryOnly,
        query.kinds,
    )
    // The first element is null whenever nothing is selected or no cursor was found.
    cursor?.since to endpoint.getMap(token, request)
}

/**
 * The live map: for each query of [queries] (a newer one, or a bump of [AircraftRepo.viewingRetries],
 * replaces the running one) the server's map answer for that area, again each time the answer
 * expires. Emits a snapshot per answer; a failure after an answer keeps that snapshot with the
 * error, otherwise the map waits for the reason the server gave. [trailCursorOf] names where the
 * selected aircraft's trail continues.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun AircraftRepo.mapViewing(
    queries: Flow<AircraftRepo.ViewingQuery.Map>,
    trailCursorOf: (AircraftRepo.ViewingQuery.Map) -> AircraftRepo.TrailCursor?,
): Flow<AircraftRepo.MapViewingState> =
    combine(queries, viewingRetries) { query, _ -> query }.flatMapLatest { query ->
        flow {
            var last: MapSnapshot? = null
            while (true) {
                val wait = try {
                    val (since, response) = sessionManager.authed { token ->
                        requestMapViewing(token, query, trailCursorOf)
                    }
                    accessRepo.applyUsage(response.usage)
                    val snapshot = mapSnapshot(query, since, response)
                    last = snapshot
                    emit(AircraftRepo.MapViewingState.Snapshot(snapshot, null))
                    (response.metadata.expiresAt - response.metadata.fetchedAt)
                        .coerceIn(MAP_REFRESH_MIN_MS, MAP_REFRESH_MAX_MS)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: ServerApiException) {
                    log(AircraftRepo.TAG, WARN) { "mapViewing($query) failed: ${e.asLog()}" }
                    val reason = mapWaitingReason(e)
                    val held = last
                    emit(
                        when {
                            reason != null -> AircraftRepo.MapViewingState.Waiting(reason)
                            held != null -> AircraftRepo.MapViewingState.Snapshot(held, e)
                            else -> AircraftRepo.MapViewingState.Waiting(AircraftRepo.ViewingState.Reason.Offline)
                        }
                    )
                    (e.retryAfterSeconds?.times(1000L) ?: MAP_RETRY_MS).coerceAtLeast(MAP_REFRESH_MIN_MS)
                } catch (e: IOException) {
                    log(AircraftRepo.TAG, WARN) { "mapViewing($query) failed: ${e.asLog()}" }
                    val held = last
                    emit(
                        if (held != null) {
                            AircraftRepo.MapViewingState.Snapshot(held, e)
                        } else {
                            AircraftRepo.MapViewingState.Waiting(AircraftRepo.ViewingState.Reason.Offline)
                        }
                    )
                    MAP_RETRY_MS
                }
                delay(wait)
            }
        }
    }

/** The server's map answer to [query] as a snapshot; [since] is where the trail was continued from. */
internal fun AircraftRepo.mapSnapshot(
    query: AircraftRepo.ViewingQuery.Map,
    since: Long?,
    response: MapResponse,
): MapSnapshot {
    val serverTime = Instant.ofEpochMilli(response.serverTime)
    return MapSnapshot(
        query = query,
        trailSince = since,
        aircraft = response.aircraft.map { it.toAircraft(serverTime) },
        selected = response.selected?.toAircraft(serverTime),
        trail = response.selectedTrail?.map {
            it as? TrailPoint ?: json.decodeFromJsonElement(TrailPoint.serializer(), it as kotlinx.serialization.json.JsonElement)
        },
        trailReset = response.trailReset,
        complete = response.metadata.complete,
        capped = response.capped,
        totalMatching = response.totalMatching,
        snapshot = QuerySnapshot(serverTime, response.metadata),
        usage = response.usage,
        cutoffAltitudeFeet = response.cutoffAltitudeFeet,
        trailLegStart = response.trailLegStart,
        selectedLastSeen = response.selectedLastSeen,
    )
}

/** Why the map must wait after [error]; null when it may keep what it shows and retry. */
private fun AircraftRepo.mapWaitingReason(error: ServerApiException): AircraftRepo.ViewingState.Reason? = when {
    error.code == "quota_exceeded" -> AircraftRepo.ViewingState.Reason.Exhausted(
        serverClock.now().plusSeconds(error.retryAfterSeconds ?: 0L)
    )
    error.code == "installation_revoked" -> AircraftRepo.ViewingState.Reason.Revoked
    error.code == "app_update_required" -> AircraftRepo.ViewingState.Reason.UpdateRequired
    error.status == 403 -> AircraftRepo.ViewingState.Reason.Restricted
    else -> null
}

/** Shortest and longest wait before an answer is asked again. */
private const val MAP_REFRESH_MIN_MS = 2_000L
private const val MAP_REFRESH_MAX_MS = 30_000L

/** Wait after a failure that names no retry time. */
private const val MAP_RETRY_MS = 10_000L
