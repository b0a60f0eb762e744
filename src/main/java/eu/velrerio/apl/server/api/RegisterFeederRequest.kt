/*
 * Serializable request body that carries a single feeder id as a string.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterFeederRequest(
    val feederId: String,
)
