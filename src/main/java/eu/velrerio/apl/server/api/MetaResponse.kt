/*
 * Serializable app version limits, with an optional maintenance value kept as untyped JSON.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MetaResponse(
    val recommendedAppVersion: Int,
    val minSupportedAppVersion: Int,
    val maintenance: JsonElement? = null,
)
