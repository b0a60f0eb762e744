/*
 * Wraps a serializable list of query strings; its size is not checked here.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AirportSearchRequest(
    val queries: List<String>,
)
