package eu.velrerio.apl.server.api

import kotlinx.coroutines.CoroutineScope

/** Requests a challenge from the server. */
internal class ServerEndpointChallenge(
  private val endpoint: ServerEndpoint,
) : suspend (ServerEndpointExchange) -> Any? {

  override suspend fun invoke(exchange: ServerEndpointExchange): Any? {
    val api = endpoint.api
    // Unlike the authenticated calls, this holds no token and passes no bearer.
    return api.challenge()
  }
}

/** Reports a refusal to the app compatibility state. */
internal class ServerEndpointNoteRefusal(
  private val endpoint: ServerEndpoint,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // This suspends until the compatibility state has noted the refusal.
    endpoint.compatibility.noteRefusal()
  }
}
