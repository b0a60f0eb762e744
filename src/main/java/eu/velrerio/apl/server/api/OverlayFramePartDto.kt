/*
 * Serializable frame part: an id, coverage strings and its own time.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class OverlayFramePartDto(
    val id: String,
    val coverage: List<String>,
    val time: Long,
)
