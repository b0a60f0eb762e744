/*
 * Serializable change to one allowance, identified by scope and bucket strings, with its reset
 * time.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class UsageUpdate(
    val scope: String,
    val bucket: String,
    val resetsAt: Long,
    val allowance: Allowance,
)
