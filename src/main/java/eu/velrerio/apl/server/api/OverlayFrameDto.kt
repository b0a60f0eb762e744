/*
 * Serializable overlay frame: an id, a time and its parts.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class OverlayFrameDto(
    val id: String,
    val time: Long,
    val parts: List<OverlayFramePartDto>,
)
