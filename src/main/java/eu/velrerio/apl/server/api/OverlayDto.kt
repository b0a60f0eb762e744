/*
 * Describes one tile overlay for serialization: its identity, coverage, status and access, plus
 * its tile source, zoom range, tile size, refresh interval and optional bounds, frame and vector
 * style.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * When decoding, only the properties with a null default may be absent; a missing attribution list
 * or zoom value makes decoding fail.
 */
@Serializable
data class OverlayDto(
    val id: String,
    val kind: String,
    val category: String,
    val coverage: List<String>,
    val title: String,
    val forecast: Boolean? = null,
    val attribution: List<OverlayAttributionDto>,
    val status: String,
    val access: String,
    val tiles: String? = null,
    val minZoom: Int,
    val maxZoom: Int,
    val tileSize: Int,
    val bounds: List<Double>? = null,
    val frame: OverlayFrameDto? = null,
    val refreshSeconds: Int,
    val sourceLayer: String? = null,
    val style: OverlayVectorStyleDto? = null,
)
