package eu.velrerio.apl.main.core.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Like the other responses, message is read from the key "msg".
 */
@Serializable
data class AirframesResponse constructor(
    val ac: List<@Contextual AirplanesLiveApi.Aircraft>,
    val total: Int,
    @SerialName("msg")
    override val message: String,
    val now: Long,
    val ctime: Long,
    val ptime: Int
) : BaseResponse
