/*
 * Serializable vector style: line and fill settings, plus two optional property names that decode
 * to null when absent.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class OverlayVectorStyleDto(
    val lineColor: String,
    val lineWidth: Double,
    val fillColor: String,
    val fillOpacity: Double,
    val labelProperty: String? = null,
    val colorProperty: String? = null,
)
