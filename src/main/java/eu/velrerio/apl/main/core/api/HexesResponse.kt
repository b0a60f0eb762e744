/*
 * Holds a decoded aircraft list with total and timing fields, like the other responses.
 */
package eu.velrerio.apl.main.core.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so each key must appear in the JSON or decoding throws.
 */
@Serializable
data class HexesResponse constructor(
    val ac: List<@Contextual AirplanesLiveApi.Aircraft>,
    val total: Int,
    val now: Long,
    @SerialName("msg")
    override val message: String,
    val ctime: Long,
    val ptime: Int
) : BaseResponse
