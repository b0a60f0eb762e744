/*
 * Extension functions on ServerEndpoint that forward watch, feeder monitor, rollup and hourly
 * aircraft queries to api. Each turns the raw token into a bearer value with ServerEndpoint.bearer
 * and passes the other arguments unchanged.
 */
package eu.velrerio.apl.server.api

/**
 * The after cursor and the nullable limit go to api.watchEvents as given.
 */
suspend fun ServerEndpoint.watchEvents(
    exchange: ServerEndpoint.Exchange,
    token: String,
    after: Long,
    limit: Int?,
): ServerEventsResponse =
    api.watchEvents(bearer = ServerEndpoint.bearer(token), after = after, limit = limit)

suspend fun ServerEndpoint.feederMonitorEvents(
    exchange: ServerEndpoint.Exchange,
    token: String,
    after: Long,
    limit: Int?,
) =
    api.feederMonitorEvents(bearer = ServerEndpoint.bearer(token), after = after, limit = limit)

suspend fun ServerEndpoint.watchRollups(
    exchange: ServerEndpoint.Exchange,
    token: String,
    after: Long,
    limit: Int?,
) =
    api.watchRollups(bearer = ServerEndpoint.bearer(token), after = after, limit = limit)

/**
 * Unlike the other calls, after is a String here, and the query is scoped by localId, watchId,
 * revision and hour.
 */
suspend fun ServerEndpoint.watchHourAircraft(
    exchange: ServerEndpoint.Exchange,
    token: String,
    localId: String,
    watchId: String,
    revision: Long,
    hour: Long,
    after: String,
): ServerWatchHourAircraftResponse =
    api.watchHourAircraft(
        bearer = ServerEndpoint.bearer(token),
        localId = localId,
        watchId = watchId,
        revision = revision,
        hour = hour,
        after = after,
    )
