package eu.velrerio.apl.main.core.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

class AirplanesLiveApi {

    /**
     * Lets callers read the "msg" field from any of the three response types alike.
     */
    interface BaseResponse {
        val message: String
    }

    /**
     * Every field lacks a default, so a reply missing any key fails to decode; aircraft stay as
     * raw JsonObject entries.
     */
    @Serializable
    data class MilitaryResponse(
        val ac: List<JsonObject>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int
    ) : BaseResponse

    @Serializable
    data class PIAResponse(
        val ac: List<JsonObject>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int
    ) : BaseResponse

    @Serializable
    data class LADDResponse(
        val ac: List<JsonObject>,
        val total: Int,
        @SerialName("msg") override val message: String,
        val now: Long,
        val ctime: Long,
        val ptime: Int
    ) : BaseResponse
}
