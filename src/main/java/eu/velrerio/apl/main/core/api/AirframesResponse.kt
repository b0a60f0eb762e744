package eu.velrerio.apl.main.core.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Unlike the other responses, message is read from a key named "message", not "msg".
 */
@Serializable
data class AirframesResponse constructor(
    val ac: List<@Contextual AirplanesLiveApi.Aircraft>,
    val total: Int,
    override val message: String,
    val now: Long,
    val ctime: Long,
    val ptime: Int
) : BaseResponse
