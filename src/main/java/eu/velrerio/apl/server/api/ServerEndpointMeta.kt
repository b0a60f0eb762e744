package eu.velrerio.apl.server.api

class ServerEndpointMeta {

    suspend fun fetchMeta(
        endpoint: ServerEndpoint,
        exchange: ServerEndpoint.Exchange,
        forceNetwork: Boolean,
    ): Meta {
        // "no-cache" makes the cache check with the server first; null lets a cached answer be
        // used directly.
        val response = endpoint.api.meta(if (forceNetwork) "no-cache" else null)
        // Without a network response the answer was served from the cache.
        exchange.cacheOnly = response.raw().networkResponse == null
        // cacheOnly is set before this check so that, if it throws, the caller still knows whether
        // the failure came only from the cache.
        endpoint.successOrThrow(response)
        // A successful response with no body becomes an error that names its status code.
        return response.body() ?: error("Meta answered ${response.raw().code} without a body")
    }
}
