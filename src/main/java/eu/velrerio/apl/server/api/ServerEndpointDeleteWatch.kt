/*
 * Wraps one delete request as a block for a server exchange: it builds the bearer form of the
 * stored token, sends the request for the given local id, and returns the response after a success
 * check.
 */
package eu.velrerio.apl.server.api

import retrofit2.Response

/** Runs one authenticated delete request for [localId] and throws unless it succeeded. */
internal class ServerEndpointDeleteWatch(
  private val endpoint: ServerEndpoint,
  private val token: String,
  private val localId: String,
  private val request: suspend ServerApi.(bearer: String, localId: String) -> Response<*>,
) : suspend (ServerEndpointExchange) -> Response<*> {

  override suspend fun invoke(exchange: ServerEndpointExchange): Response<*> {
    val api = endpoint.api
    val bearer = ServerEndpoint.bearer(token)
    val response = api.request(bearer, localId)
    endpoint.successOrThrow(response)
    return response
  }
}
