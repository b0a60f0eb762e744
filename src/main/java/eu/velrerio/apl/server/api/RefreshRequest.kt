/*
 * Serializable request body pairing a refresh token with an operation id, a timestamp and a
 * signature.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(
    val refreshToken: String,
    val operationId: String,
    val timestamp: Long,
    val signature: String,
)
