/*
 * Declares the Retrofit endpoints of an aircraft-tracking HTTP API and the kotlinx.serialization
 * types their JSON bodies decode into. Each suspend method fills one path segment and returns a
 * response wrapper. Most wrappers carry a list of Aircraft marked @Contextual, while Response
 * decodes its own nested AirCraft. All wrappers expose the JSON "msg" field through BaseResponse.
 * Altitude shows how a JSON value that is either a number or the word "ground" maps onto a sealed
 * type.
 */
package eu.velrerio.apl.main.core.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import retrofit2.http.GET
import retrofit2.http.Path

interface AirplanesLiveApi {

    /** Aircraft by ICAO address; [hexes] is a comma-separated list. */
    @GET("hex/{list}")
    suspend fun hexes(@Path("list") hexes: String): HexesResponse

    /** Aircraft by ICAO address, as [hexes] does. */
    @GET("icao/{list}")
    suspend fun icaos(@Path("list") icaos: String): HexesResponse

    /** Aircraft by callsign; [callsigns] is a comma-separated list. */
    @GET("callsign/{list}")
    suspend fun callsigns(@Path("list") callsigns: String): CallsignsResponse

    /** Aircraft by registration; [registrations] is a comma-separated list. */
    @GET("reg/{list}")
    suspend fun registrations(@Path("list") registrations: String): RegistrationsResponse

    /** Aircraft by ICAO type designator; [types] is a comma-separated list. */
    @GET("type/{list}")
    suspend fun airframes(@Path("list") types: String): AirframesResponse

    /** Aircraft squawking [squawk]. */
    @GET("squawk/{sq}")
    suspend fun squawks(@Path("sq") squawk: String): SquawksResponse

    /**
     * Takes no parameters; the mil path returns a MilitaryResponse whose aircraft list needs the
     * contextual Aircraft serializer.
     */
    @GET("mil")
    suspend fun military(): MilitaryResponse

    /**
     * Same shape as military, for the ladd path.
     */
    @GET("ladd")
    suspend fun ladd(): LADDResponse

    /**
     * Same shape as military, for the pia path; the list decodes as Aircraft, not as the nested
     * PIAResponse.AirCraft.
     */
    @GET("pia")
    suspend fun pia(): PIAResponse

    /** Aircraft within [radiusNm] nautical miles of the point. */
    @GET("point/{lat}/{lon}/{radiusNm}")
    suspend fun point(
        @Path("lat") latitude: Double,
        @Path("lon") longitude: Double,
        @Path("radiusNm") radiusNm: Double,
    ): Response

    /**
     * These aliases make the unqualified names inside the interface refer to the package-level
     * types with the same fully qualified name.
     */
    typealias AirframesResponse = eu.velrerio.apl.main.core.api.AirframesResponse

    typealias CallsignsResponse = eu.velrerio.apl.main.core.api.CallsignsResponse

    typealias HexesResponse = eu.velrerio.apl.main.core.api.HexesResponse

    /**
     * One aircraft as the Moshi adapter reads it. [messageType] is the source of the data (JSON
     * "type"); [altitude], [latitude] and [longitude] keep the JSON text; [seenSecondsAgo] is the
     * age of the last message.
     */
    data class Aircraft(
        val rawHex: String,
        val messageType: String,
        val dbFlags: Int?,
        val registration: String?,
        val callsign: String?,
        val operator: String?,
        val airframe: String?,
        val description: String?,
        val squawk: String?,
        val emergency: String?,
        val oat: Int?,
        val tat: Int?,
        val altitude: String?,
        val rateBaro: Int?,
        val rateGeometric: Int?,
        val groundSpeed: Float?,
        val indicatedAirSpeed: Int?,
        val headingMagnetic: Double?,
        val headingTrue: Double?,
        val latitude: String?,
        val longitude: String?,
        val track: Float?,
        val roughLat: Double?,
        val roughLon: Double?,
        val lastPosition: LastPosition?,
        val version: Int?,
        val messages: Int,
        val rssi: Double,
        val seenSecondsAgo: Double,
    ) {
        /** The last known position when the current one is missing; [lastSeen] is its age in seconds. */
        data class LastPosition(
            val lat: Double,
            val lon: Double,
            val nic: Int,
            val rc: Int,
            val lastSeen: Double,
        )
    }

    /**
     * Lets callers read the "msg" field from any of the three response types alike.
     *
     * Sealed, so a when over these response types can be exhaustive. Each implementation maps JSON
     * "msg" onto message.
     */
    sealed interface BaseResponse {
        /**
         * Non-null with no default, so decoding fails if "msg" is absent or null in the JSON.
         */
        val message: String
    }

    @Serializable
    data class MilitaryResponse(
        val ac: List<@Contextual Aircraft>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int
    ) : BaseResponse

    /**
     * Only point returns this type. Its list uses the nested AirCraft and its generated
     * serializer, so no contextual registration is needed.
     */
    @Serializable
    data class Response(
        val ac: List<AirCraft>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int,
    ) : BaseResponse {

        /**
         * Only hex, seen, seen_pos and rssi are required; every other key may be absent and
         * decodes to null. baroRate and baro_rate read two different JSON keys. Keys not declared
         * here decode only if the Json instance ignores unknown keys.
         */
        @Serializable
        data class AirCraft(
            val hex: String,
            @SerialName("r") val registration: String? = null,
            @SerialName("alt_baro") val altBaro: Altitude? = null,
            val tas: Int? = null,
            val tisb: List<String>? = null,
            val baroRate: Float? = null,
            @SerialName("type") val aircraftType: String? = null,
            val lon: Double? = null,
            val version: Int? = null,
            @SerialName("dbFlags") val dbFlags: Int? = null,
            val nic: Int? = null,
            @SerialName("desc") val manufacturer: String? = null,
            @SerialName("gs") val gs: Float? = null,
            @SerialName("flight") val flight: String? = null,
            @SerialName("nav_qnh") val nav_qnh: Float? = null,
            @SerialName("baro_rate") val baro_rate: Float? = null,
            @SerialName("squawk") val squawk: String? = null,
            val seen: Float,
            @SerialName("seen_pos") val seenPos: Float,
            @SerialName("alt_geom") val altGeom: Int? = null,
            val rssi: Float
        )

        // Either a numeric altitude or the literal "ground"
        @Serializable(with = Altitude.Serializer::class)
        sealed interface Altitude {
            /**
             * Stands for the literal "ground" in alt_baro.
             */
            data object OnGround : Altitude
            /**
             * Holds the numeric altitude exactly as parsed, with no unit conversion.
             */
            data class InAir(val altitude: Int) : Altitude

            /**
             * Serializes and deserializes Altitude by hand so that one JSON key can hold either a
             * number or "ground".
             */
            object Serializer : KSerializer<Altitude> {
                /**
                 * An element-less class descriptor, rebuilt on each access.
                 */
                override val descriptor: SerialDescriptor
                    get() = buildClassSerialDescriptor("Altitude")

                /**
                 * Writes InAir as a bare integer and OnGround as the string "ground".
                 */
                override fun serialize(encoder: Encoder, value: Altitude) = when (value) {
                    is InAir -> encoder.encodeInt(value.altitude)
                    is OnGround -> encoder.encodeString("ground")
                }

                /**
                 * Reads the value as a string. "ground" gives OnGround, and "35000" gives
                 * InAir(35000). Text that is not an integer, such as "3500.5", makes toInt throw
                 * NumberFormatException, which ends decoding of the whole response.
                 */
                override fun deserialize(decoder: Decoder): Altitude {
                    return decoder.decodeString().let {
                        when (it) {
                            "ground" -> OnGround
                            else -> InAir(it.toInt())
                        }
                    }
                }
            }
        }
    }

    /**
     * The ac list decodes through the contextual Aircraft serializer. The nested AirCraft is a
     * separate serializable type with its own generated serializer.
     */
    @Serializable
    data class PIAResponse(
        val ac: List<@Contextual Aircraft>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int,
    ) : BaseResponse {

        /**
         * Many properties, such as category, emergency, flight, squawk, tisb and trace_stale, have
         * no default. A JSON object missing any one of them fails to decode.
         */
        @Serializable
        data class AirCraft(
            @SerialName("hex") val hexId: String,
            val alt_baro: Int? = null,
            val alt_geom: Int? = null,
            val baro_rate: Int? = null,
            val category: String,
            val dbFlags: Int,
            val emergency: String,
            @SerialName("r") val registration: String? = null,
            val flight: String,
            val gs: Float,
            val gva: Int,
            val ias: Int,
            val lat: Float,
            val lon: Float,
            val mach: Float,
            val mag_heading: Float? = null,
            val messages: Int,
            val mlat: List<String>,
            val nac_p: Int? = null,
            val nac_v: Int? = null,
            val nav_altitude_mcp: Int? = null,
            val nav_heading: Float? = null,
            val nav_qnh: Float? = null,
            val nic: Int? = null,
            val nic_baro: Int? = null,
            val oat: Int,
            val pos_age: Float,
            val rc: Int? = null,
            val roll: Float? = null,
            val rssi: Float,
            val sda: Int? = null,
            val seen: Float,
            val seen_pos: Float,
            val sil: Int? = null,
            val sil_type: String? = null,
            val spi: Int? = null,
            val squawk: String,
            val tat: Int,
            val tas: Int,
            val tisb: List<String>,
            val trace_age: Float,
            val track: Float,
            val true_heading: Float? = null,
            val version: Int,
            val wd: Int,
            val ws: Int,
            val trace_stale: Boolean
        )
    }

    /**
     * Same structure and contextual requirement as MilitaryResponse.
     */
    @Serializable
    data class LADDResponse(
        val ac: List<@Contextual Aircraft>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int
    ) : BaseResponse

    /**
     * Decoding follows the same contextual rule as MilitaryResponse.
     */
    @Serializable
    data class RegistrationsResponse(
        val ac: List<@Contextual Aircraft>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int,
    ) : BaseResponse {

        /**
         * registration, lat, lon, messages and rssi are required; call and desc may be absent.
         */
        @Serializable
        data class AirCraft(
            val call: String? = null,
            val desc: String? = null,
            val lat: Float,
            val lon: Float,
            val messages: Int,
            @SerialName("r") val registration: String,
            val rssi: Float,
        )
    }

    /**
     * Decoding follows the same contextual rule as MilitaryResponse.
     */
    @Serializable
    data class SquawksResponse(
        val ac: List<@Contextual Aircraft>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int,
    ) : BaseResponse {

        /**
         * hexId reads "hex". type, lat, lon, messages and rssi are required, and the rest default
         * to null. type reads "type" and typeCode reads "t", which are two separate keys.
         */
        @Serializable
        data class AirCraft(
            @SerialName("hex") val hexId: String,
            val alt_baro: Int? = null,
            val baro_rate: Int? = null,
            @SerialName("desc") val typeDesc: String? = null,
            val emergency: String? = null,
            @SerialName("type") val type: String,
            @SerialName("r") val registration: String? = null,
            val flight: String? = null,
            val gs: Float? = null,
            val lat: Float,
            val lon: Float,
            val messages: Int,
            val mach: Float? = null,
            val rssi: Float,
            val squawk: String? = null,
            @SerialName("t") val typeCode: String? = null,
            val track: Float? = null,
            val track_rate: Int? = null
        )
    }
}
