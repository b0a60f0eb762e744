/*
 * Serializable snapshot of three allowances, viewing, search and watch, which share one reset
 * time.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class Usage(
    val resetsAt: Long,
    val viewing: Allowance,
    val search: Allowance,
    val watch: Allowance,
)
