package eu.velrerio.apl.server.api

/** Receiver of the blocks that [ServerEndpoint.call] runs; carries [cacheOnly]. */
class ServerEndpointExchange {
    /**
     * This starts false on every new exchange, and a block may set it.
     */
    var cacheOnly: Boolean = false
}
