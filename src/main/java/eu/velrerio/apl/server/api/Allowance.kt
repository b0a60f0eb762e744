package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/** How much of one bucket is used in the current period; a null limit means unlimited. */
@Serializable
data class Allowance(
    val used: Int,
    val limit: Int? = null,
)
