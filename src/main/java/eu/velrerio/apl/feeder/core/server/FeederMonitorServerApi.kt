package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.server.api.FeederHistoryResponse
import eu.velrerio.apl.server.api.FeederMonitorEventsResponse
import eu.velrerio.apl.server.api.FeederMonitorListResponse
import eu.velrerio.apl.server.api.FeederMonitorUpsertRequest
import eu.velrerio.apl.server.api.FeederMonitorUpsertResult
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.session.SessionManager

/**
 * The feeder monitor calls of the server for one authorization: each is one [ServerEndpoint.call],
 * so an error answer comes back as a ServerApiException.
 */
internal class FeederMonitorServerApi(
    private val endpoint: ServerEndpoint,
    private val authorization: String,
) {

    suspend fun getFeederMonitors(): FeederMonitorListResponse = endpoint.call {
        endpoint.api.feederMonitors(authorization)
    }

    suspend fun getFeederMonitorEvents(after: Long): FeederMonitorEventsResponse = endpoint.call {
        endpoint.api.feederMonitorEvents(authorization, after, null)
    }

    /** 201 means the monitor was created, 200 that it was updated. */
    suspend fun upsertFeederMonitor(feederId: String, request: FeederMonitorUpsertRequest): FeederMonitorUpsertResult =
        endpoint.call {
            val response = endpoint.api.upsertFeederMonitor(authorization, feederId, request)
            endpoint.successOrThrow(response)
            FeederMonitorUpsertResult(response.code() == 201, response.body()!!)
        }

    suspend fun deleteFeederMonitor(feederId: String) {
        endpoint.call {
            endpoint.successOrThrow(endpoint.api.deleteFeederMonitor(authorization, feederId))
        }
    }
}

/** [SessionManager.authedAs] with the installation id and the Authorization header value as parameters. */
internal suspend fun <T> SessionManager.authedAs(block: suspend (installationId: String, authorization: String) -> T): T =
    authedAs { auth: SessionManager.Auth -> block(auth.slot, auth.authorization) }

/** The hourly history of the monitored feeder [feederId] from [since] on (epoch ms), with the access [token]. */
internal suspend fun ServerEndpoint.getFeederHistory(token: String, feederId: String, since: Long?): FeederHistoryResponse =
    call { api.feederHistory(ServerEndpoint.bearer(token), feederId, since) }
