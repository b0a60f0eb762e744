package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * A one-time challenge for the device key to sign; it is no longer accepted after expiresAt.
 */
@Serializable
data class ChallengeResponse(
    val challenge: String,
    val expiresAt: Long,
)
