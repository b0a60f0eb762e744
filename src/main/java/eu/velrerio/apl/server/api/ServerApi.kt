package eu.velrerio.apl.server.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's HTTP interface, relative to the endpoint's base URL. Authenticated calls take the
 * `Authorization` header value from [ServerEndpoint.bearer]. Bodies are JSON (kotlinx-serialization).
 */
internal interface ServerApi {

    // Session

    /** A fresh challenge to be signed with the device key. */
    @POST("v1/session/challenge")
    suspend fun challenge(): ChallengeResponse

    /**
     * Exchanges a signed challenge for a new installation's tokens. [TokenRequest.signature] is the
     * SHA256withECDSA signature (Base64) of the challenge's UTF-8 bytes by the key in
     * [TokenRequest.publicKey] (X.509, Base64).
     */
    @POST("v1/session/token")
    suspend fun token(@Body request: TokenRequest): TokenResponse

    /**
     * Exchanges a refresh token for new tokens. The signature, by the installation's key, covers
     * "refreshToken\noperationId\ntimestamp"; a repeated operationId gets the same answer again.
     */
    @POST("v1/session/refresh")
    suspend fun refresh(@Body request: RefreshRequest): TokenResponse

    // Meta

    @GET("v1/meta")
    suspend fun meta(@Header("Cache-Control") cacheControl: String?): Response<MetaResponse>

    // Access

    @GET("v1/access")
    suspend fun access(@Header("Authorization") bearer: String): AccessResponse

    // Aircraft

    @POST("v1/aircraft/map")
    suspend fun map(@Header("Authorization") bearer: String, @Body request: MapRequest): MapResponse

    @POST("v1/aircraft/area")
    suspend fun ar(@Header("Authorization") bearer: String, @Body request: ArRequest): ViewingResponse

    @POST("v1/aircraft/search")
    suspend fun search(@Header("Authorization") bearer: String, @Body request: SearchBatchRequest): ViewingResponse

    @POST("v1/aircraft/watch-check")
    suspend fun checkWatches(@Header("Authorization") bearer: String, @Body request: WatchBatchRequest): BatchResponse

    @POST("v1/aircraft/history")
    suspend fun historyAircraft(
        @Header("Authorization") bearer: String,
        @Body request: HistoryAircraftRequest,
    ): HistoryAircraftResponse

    @POST("v1/routes/lookup")
    suspend fun route(@Header("Authorization") bearer: String, @Body request: RouteLookupRequest): RouteLookupResponse

    // Airports

    @POST("v1/airports/search")
    suspend fun searchAirports(
        @Header("Authorization") bearer: String,
        @Body request: AirportSearchRequest,
    ): AirportSearchResponse

    @POST("v1/airports/flights")
    suspend fun airportFlights(
        @Header("Authorization") bearer: String,
        @Body request: AirportFlightsRequest,
    ): AirportFlightsResponse

    // Watch list

    @GET("v1/watches")
    suspend fun watches(@Header("Authorization") bearer: String): WatchListResponse

    /** 201 when the watch was created, 200 when it was updated. */
    @PUT("v1/watches/{localId}")
    suspend fun upsertWatch(
        @Header("Authorization") bearer: String,
        @Path("localId") localId: String,
        @Body request: WatchUpsertRequest,
    ): Response<WatchMutationResponse>

    @DELETE("v1/watches/{localId}")
    suspend fun deleteWatch(
        @Header("Authorization") bearer: String,
        @Path("localId") localId: String,
    ): Response<Unit>

    @GET("v1/watches/events")
    suspend fun watchEvents(
        @Header("Authorization") bearer: String,
        @Query("after") after: Long,
        @Query("limit") limit: Int?,
    ): WatchEventsResponse

    @GET("v1/watches/rollups")
    suspend fun watchRollups(
        @Header("Authorization") bearer: String,
        @Query("after") after: Long,
        @Query("limit") limit: Int?,
    ): WatchRollupsResponse

    @GET("v1/watches/{localId}/hours/{hour}/aircraft")
    suspend fun watchHourAircraft(
        @Header("Authorization") bearer: String,
        @Path("localId") localId: String,
        @Path("hour") hour: Long,
        @Query("watchId") watchId: String,
        @Query("revision") revision: Long,
        @Query("after") after: String,
    ): WatchHourAircraftResponse

    // Feeders

    @POST("v1/feeders/register")
    suspend fun registerFeeder(
        @Header("Authorization") bearer: String,
        @Body request: RegisterFeederRequest,
    ): Response<Unit>

    /** Removes this installation's link to its feeder; 404 feeder_not_linked when there is none. */
    @DELETE("v1/feeders/register")
    suspend fun unregisterFeeder(@Header("Authorization") bearer: String): Response<Unit>

    @GET("v1/feeders/{feederId}/history")
    suspend fun feederHistory(
        @Header("Authorization") bearer: String,
        @Path("feederId") feederId: String,
        @Query("since") since: Long?,
    ): FeederHistoryResponse

    @GET("v1/feeder-monitors")
    suspend fun feederMonitors(@Header("Authorization") bearer: String): FeederMonitorListResponse

    /** 201 when the monitor was created, 200 when it was updated. */
    @PUT("v1/feeder-monitors/{feederId}")
    suspend fun upsertFeederMonitor(
        @Header("Authorization") bearer: String,
        @Path("feederId") feederId: String,
        @Body request: FeederMonitorUpsertRequest,
    ): Response<FeederMonitorMutationResponse>

    @DELETE("v1/feeder-monitors/{feederId}")
    suspend fun deleteFeederMonitor(
        @Header("Authorization") bearer: String,
        @Path("feederId") feederId: String,
    ): Response<Unit>

    @GET("v1/feeder-monitors/events")
    suspend fun feederMonitorEvents(
        @Header("Authorization") bearer: String,
        @Query("after") after: Long,
        @Query("limit") limit: Int?,
    ): FeederMonitorEventsResponse

    // Overlays

    @GET("v1/overlays")
    suspend fun overlays(@Header("Cache-Control") cacheControl: String?): Response<OverlayCatalogResponse>

    // Installation

    /** Deletes this installation and everything the server holds for it. */
    @DELETE("v1/installation")
    suspend fun deleteInstallation(@Header("Authorization") bearer: String): Response<Unit>
}
