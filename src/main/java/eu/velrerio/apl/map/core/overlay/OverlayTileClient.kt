package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.api.QueryError
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.ServerEndpointDataClientInterceptor
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.session.SessionManager

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import okhttp3.Authenticator
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import okio.GzipSource
import okio.buffer

/**
 * The overlay transport: a copy of the app's client without the logging interceptor and the
 * response cache, with its own dispatcher, that notes the server's refusals seen on tile
 * responses.
 */
internal class OverlayTileClient(
    client: OkHttpClient,
    private val json: Json,
    private val endpoint: ServerEndpoint,
    internal val sessionManager: SessionManager,
    internal val compatibility: AppCompatibility,
    internal val appScope: CoroutineScope,
    internal val refreshSignal: OverlayRefreshSignal,
) {
    /**
     * Own dispatcher, so tile fetches get their own request limits, up to 8 at once per host,
     * instead of sharing the app client's queue.
     */
    private val client: OkHttpClient = client.newBuilder()
        // Tile bodies are not logged.
        .apply { interceptors().removeAll { it is HttpLoggingInterceptor } }
        .cache(null)
        .addInterceptor(ServerEndpointDataClientInterceptor(this))
        .dispatcher(Dispatcher().apply { maxRequestsPerHost = 8 })
        .addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // Only a 403 from the configured server with a listed problem code counts, and other
            // hosts' 403s are ignored. The response passes on unchanged either way.
            if (response.code == 403 &&
                isServerOrigin(response.request.url) &&
                problemCode(response) in CATALOG_CODES_403
            ) {
                noteRefusal()
            }
            response
        }
        .authenticator(object : Authenticator {
            // OkHttp calls this on a 401. Returning null stops any retry, so the 401 reaches the
            // caller.
            override fun authenticate(route: Route?, response: Response): Request? {
                if (isServerOrigin(response.request.url)) noteRevoked()
                return null
            }
        })
        .build()

    private val installed = AtomicBoolean(false)

    /** Whether [url] points at the configured server (same scheme, host and port). */
    fun isServerOrigin(url: HttpUrl): Boolean {
        val base = endpoint.baseUrl.toHttpUrlOrNull()
        // HttpUrl fills in default ports, so an omitted https port equals 443. An unparsable base
        // URL matches nothing.
        return base != null && url.scheme == base.scheme && url.host == base.host && url.port == base.port
    }

    /** The `code` of the server's problem body, or null if the body can't be read as one. */
    fun problemCode(response: Response): String? {
        return try {
            // Peeking leaves the body readable downstream. A network interceptor sees the body
            // still compressed, so gzip is undone here.
            val body = response.peekBody(64 * 1024L)
            val text = if (response.header("Content-Encoding").equals("gzip", ignoreCase = true)) {
                GzipSource(body.source()).buffer().use { it.readUtf8() }
            } else {
                body.string()
            }
            json.decodeFromString(QueryError.serializer(), text).code
        } catch (e: Exception) {
            // Unreadable, truncated or non-JSON bodies give null, so no refusal is noted.
            null
        }
    }

    private fun noteRefusal() {
        // These codes refuse overlays, not this app version (app_update_required is the
        // interceptor's): the catalog is read again instead of marking the app outdated.
        refreshSignal.request("overlay_refused")
    }

    private fun noteRevoked() {
        appScope.launch { sessionManager.noteRevoked() }
    }

    internal companion object {
        internal val TAG = logTag("Map", "Overlay", "TileClient")

        /** Problem codes of a 403 that refuses overlays to this build. */
        internal val CATALOG_CODES_403 = setOf("installation_restricted", "overlay_upgrade_required")

        /** Problem codes of a 404 for an unknown overlay or frame. */
        internal val CATALOG_CODES_404 = setOf("overlay_not_found", "overlay_frame_unknown")
    }
}
