/*
 * Serializable value pairing a display text with a URL string; kotlinx.serialization encodes both
 * fields.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class OverlayAttributionDto(val text: String, val url: String)
