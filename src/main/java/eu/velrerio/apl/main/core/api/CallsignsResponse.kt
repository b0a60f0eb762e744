/*
 * Holds a decoded list of aircraft, its total and timing fields.
 */
package eu.velrerio.apl.main.core.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs a contextual Aircraft serializer registered in the Json serializers module.
 */
@Serializable
data class CallsignsResponse constructor(
    val ac: List<@Contextual AirplanesLiveApi.Aircraft>,
    val total: Int,
    @SerialName("msg")
    override val message: String,
    val now: Long,
    val ctime: Long,
    val ptime: Int
) : BaseResponse
