package eu.velrerio.apl.server.api

/** Runs one authenticated [ServerApi] request with the bearer form of [token]. */
internal class ServerEndpointApiCall(
  private val endpoint: ServerEndpoint,
  private val token: String,
  private val request: suspend ServerApi.(bearer: String) -> Any?,
) : suspend (ServerEndpointExchange) -> Any? {

  override suspend fun invoke(exchange: ServerEndpointExchange): Any? {
    val api = endpoint.api
    // The token is put into bearer form on each call, and the block receives that header value.
    val bearer = ServerEndpoint.bearer(token)
    return api.request(bearer)
  }
}
