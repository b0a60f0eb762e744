/*
 * Runs one server call: it waits for privacy acceptance and, when gated, for the request gate,
 * then runs the block with a new Exchange and reports the outcome to the endpoint's status
 * tracker. The block may set cacheOnly on that Exchange, and a cacheOnly result or error is never
 * reported.
 */
package eu.velrerio.apl.server.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import retrofit2.HttpException
import java.io.IOException

class ServerEndpointRequest<R>(
    private val endpoint: ServerEndpoint,
    private val gated: Boolean,
    private val route: ServerEndpoint.RouteKind,
    private val block: suspend (ServerEndpoint.Exchange) -> R,
) {

    suspend fun run(scope: CoroutineScope): R {
        val tracker = endpoint.statusTracker
        endpoint.privacyAcceptance?.await()
        if (gated) endpoint.requestGate?.awaitOpen()

        // A fresh Exchange per run keeps one call's cacheOnly flag from leaking into another.
        return with(ServerEndpoint.Exchange()) {
            try {
                block(this).also {
                    if (!cacheOnly) tracker?.onSuccess(route.tracked)
                }
            } catch (error: HttpException) {
                // The HTTP error is turned into the endpoint's exception, which is tracked and
                // rethrown in its place.
                val apiEx = endpoint.apiException(error.code(), error.response()).also { endpoint.noteIfRefusal(it) }
                if (!cacheOnly) tracker?.onErrorResponse(route.tracked, apiEx)
                throw apiEx
            } catch (error: ServerApiException) {
                endpoint.noteIfRefusal(error)
                if (!cacheOnly) tracker?.onErrorResponse(route.tracked, error)
                throw error
            } catch (error: IOException) {
                // Registration failures and cancelled scopes are not reported as connection failures.
                if (route != ServerEndpoint.RouteKind.IPV4_REGISTRATION && scope.isActive) {
                    tracker?.onConnectionFailure()
                }
                throw error
            }
        }
    }
}
