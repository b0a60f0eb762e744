package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * A challenge signed with the device key; publicKey is the key's X.509 form in Base64, signature
 * the Base64 signature over the challenge.
 */
@Serializable
data class TokenRequest(
    val challenge: String,
    val publicKey: String,
    val signature: String,
)
