package eu.velrerio.apl.server.api

import android.os.SystemClock
import eu.velrerio.apl.BuildConfig
import eu.velrerio.apl.airport.core.AirportFlightsOperation
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.PrivacyAcceptance
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.deletion.ServerRequestGate
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.status.ServerStatusTracker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.Dns
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.internal.http.toHttpDateOrNull
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.net.Inet4Address
import java.net.InetAddress
import java.time.Duration
import java.time.Instant

/**
 * The app's server: the Retrofit [ServerApi] over the shared OkHttp client, and the rules every
 * request follows (privacy acceptance, the request gate, status tracking, error mapping).
 */
class ServerEndpoint internal constructor(
    baseClient: OkHttpClient,
    json: Json,
    private val dispatcherProvider: DispatcherProvider,
    val serverClock: ServerClock,
    internal val compatibility: AppCompatibility,
    debugSettings: DebugSettings,
    val privacyAcceptance: PrivacyAcceptance?,
    val requestGate: ServerRequestGate?,
    val statusTracker: ServerStatusTracker?,
) {

    typealias Exchange = ServerEndpointExchange

    typealias RouteKind = ServerEndpointRouteKind

    /** The server's base URL: a debug override (system property `apl.server.url`) or the build's. */
    val baseUrl: String = (debugSettings.serverBaseUrl ?: BuildConfig.SERVER_BASE_URL)
        .let { if (it.endsWith("/")) it else "$it/" }

    private val errorJson: Json = json

    private val client: OkHttpClient = baseClient.newBuilder()
        .addInterceptor(ServerEndpointInterceptor.Endpoint(this))
        .build()

    private val converterFactory = json.asConverterFactory("application/json".toMediaType())

    internal val api: ServerApi = retrofit(client)

    /** The same API over IPv4 only; a host without an A record fails with [NoIpv4AddressException]. */
    internal val ipv4Api: ServerApi = retrofit(client.newBuilder().dns(Ipv4OnlyDns).build())

    private fun retrofit(client: OkHttpClient): ServerApi = Retrofit.Builder()
        .callFactory(client)
        .baseUrl(baseUrl)
        .addConverterFactory(converterFactory)
        .build()
        .create(ServerApi::class.java)

    /**
     * Runs [block] as one server request. [gated] requests also wait for the [requestGate]; [route]
     * names the status track the outcome feeds.
     */
    suspend fun <R> call(
        gated: Boolean = true,
        route: RouteKind = RouteKind.DATA,
        block: suspend Exchange.() -> R,
    ): R = withContext(dispatcherProvider.IO) {
        ServerEndpointRequest(this@ServerEndpoint, gated, route, block).run(this)
    }

    /** The server's version requirements; [forceNetwork] bypasses the HTTP cache. */
    suspend fun meta(forceNetwork: Boolean): MetaResponse =
        call(gated = false, route = RouteKind.META) { ServerEndpointMeta().fetchMeta(this@ServerEndpoint, this, forceNetwork) }

    /**
     * Deletes the installation [installationId] on the server; [authorization] is its header value.
     * Not gated: the deletion itself holds the gate closed. Returns the HTTP status.
     */
    suspend fun deleteInstallation(installationId: String, authorization: String): Int = call(gated = false) {
        log(TAG, VERBOSE) { "deleteInstallation($installationId)" }
        val response = api.deleteInstallation(authorization)
        successOrThrow(response)
        response.code()
    }

    /** The aircraft in the map viewport of [request]. */
    suspend fun getMap(token: String, request: MapRequest): MapResponse =
        call { api.map(bearer(token), request) }

    /**
     * Searches airports for [query], its terms separated by commas, as one query; the answer to
     * that query.
     */
    suspend fun searchAirports(token: String, query: String): AirportSearchResultDto =
        call { api.searchAirports(bearer(token), AirportSearchRequest(listOf(query))).results.single() }

    /**
     * Sends [operation]'s request for airport flights. Its first send starts its replay window, on
     * the elapsed-realtime clock.
     */
    suspend fun airportFlights(token: String, operation: AirportFlightsOperation): AirportFlightsResponse {
        if (operation.firstSentAt == null) operation.firstSentAt = SystemClock.elapsedRealtime()
        return call { api.airportFlights(bearer(token), operation.request) }
    }

    /** The hourly history of the feeder [feederId] from [since] (epoch milliseconds). */
    suspend fun getFeederHistory(token: String, feederId: String, since: Long?): FeederHistoryResponse =
        call { api.feederHistory(bearer(token), feederId, since) }

    /** One page of watch events after [after]. */
    suspend fun watchEvents(token: String, after: Long, limit: Int?): WatchEventsResponse =
        call { watchEvents(this, token, after, limit) }

    /** One page of watch rollups after [after]. */
    suspend fun watchRollups(token: String, after: Long, limit: Int?): WatchRollupsResponse =
        call { watchRollups(this, token, after, limit) }

    /**
     * One page of the aircraft that matched the watch [watchId] (local row [localId], [revision])
     * in [hour], after the cursor [after]; [auth] carries the Authorization header value.
     */
    suspend fun getWatchHourAircraft(
        auth: SessionManager.Auth,
        localId: String,
        watchId: String,
        revision: Long,
        hour: Instant,
        after: String?,
    ): WatchHourAircraftResponse =
        call { api.watchHourAircraft(auth.authorization, localId, hour.toEpochMilli(), watchId, revision, after.orEmpty()) }

    /** The route [request] names (an aircraft under a callsign), as far as the server knows it. */
    suspend fun lookupRoute(token: String, request: RouteLookupRequest): RouteLookupResponse =
        call { api.route(bearer(token), request) }

    /** Throws the [ServerApiException] of [response] unless it was successful. */
    fun successOrThrow(response: Response<*>) {
        if (!response.isSuccessful) throw apiException(response.code(), response)
    }

    /** The exception for an error answer with HTTP [status]; the body's problem code names it. */
    fun apiException(status: Int, response: Response<*>?): ServerApiException {
        val body = try {
            response?.errorBody()?.string()
        } catch (e: java.io.IOException) {
            null
        }
        val error = body?.takeIf { it.isNotBlank() }?.let {
            try {
                errorJson.decodeFromString(QueryError.serializer(), it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        val retryAfter = error?.retryAfterSeconds ?: response?.headers()?.get("Retry-After")?.let(::parseRetryAfter)
        // Maintenance and incident answers name their end as epoch milliseconds.
        val until = body?.let {
            try {
                (errorJson.parseToJsonElement(it) as? JsonObject)?.get("until")?.jsonPrimitive?.longOrNull
            } catch (e: IllegalArgumentException) {
                null
            }
        }?.let(Instant::ofEpochMilli)
        return ServerApiException(error?.code ?: "http_$status", status, retryAfter, until)
    }

    /** A refusal of this app version is passed on to the compatibility state. */
    suspend fun noteIfRefusal(error: ServerApiException) {
        if (error.status == 403 && error.code == "app_update_required") {
            coroutineScope { ServerEndpointNoteRefusal(this@ServerEndpoint)(this) }
        }
    }

    /** Retry-After as delta seconds or as an HTTP date, measured against the server clock. */
    private fun parseRetryAfter(value: String): Long? = value.trim().toLongOrNull()
        ?: value.toHttpDateOrNull()?.let { date ->
            Duration.between(serverClock.now(), date.toInstant()).seconds.coerceAtLeast(0L)
        }

    private object Ipv4OnlyDns : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            val addresses = Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>()
            if (addresses.isEmpty()) throw NoIpv4AddressException("No IPv4 address for $hostname")
            return addresses
        }
    }

    companion object {
        private val TAG = logTag("Server", "Endpoint")

        /** The Authorization header value for [token]. */
        fun bearer(token: String): String = "Bearer $token"
    }
}
