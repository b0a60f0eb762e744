/*
 * Serializable holder of an installation id, refresh and access tokens, and each token's expiry
 * value.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    val installationId: String,
    val refreshToken: String,
    val accessToken: String,
    val accessExpiresAt: Long,
    val refreshExpiresAt: Long,
)
