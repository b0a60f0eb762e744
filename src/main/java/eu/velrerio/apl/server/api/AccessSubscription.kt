/*
 * Serializable subscription record with a required state string and an optional expiresAt that
 * defaults to null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AccessSubscription(
    val state: String,
    val expiresAt: Long? = null,
)
