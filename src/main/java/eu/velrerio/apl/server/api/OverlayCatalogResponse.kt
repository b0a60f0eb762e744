/*
 * Serializable response bundling a Long generatedAt value with the list of OverlayDto entries.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class OverlayCatalogResponse(
    val generatedAt: Long,
    val overlays: List<OverlayDto>,
)
