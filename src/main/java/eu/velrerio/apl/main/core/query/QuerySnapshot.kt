package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.server.api.QueryMetadata
import java.time.Instant

/** When the server answered a query, and what it said about the answer's freshness. */
data class QuerySnapshot(
    @JvmField val serverTime: Instant,
    val metadata: QueryMetadata,
)
