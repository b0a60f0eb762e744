/*
 * Holds one batch of items together with owner ids, an optional operation id and optional owner
 * revisions.
 */
package eu.velrerio.apl.main.core

internal data class AircraftRepoChunk<T>(
    val items: List<T>,
    val ownerIds: List<String>,
    val operationId: String?,
    val ownerRevisions: List<Long>?,
)
