/*
 * Pairs a watch upsert request with a create flag and a revision.
 */
package eu.velrerio.apl.watch.core.server

import eu.velrerio.apl.server.api.WatchUpsertRequest

class Upload(
    val body: WatchUpsertRequest,
    val isCreate: Boolean,
    val definitionRevision: Long,
)
