/*
 * Serializable pairing of a list revision number with one watch.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class WatchMutationResponse(
    val listRevision: Long,
    val watch: WatchListWatch,
)
