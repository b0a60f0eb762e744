package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.server.api.UsageUpdate

/**
 * One batch item's result: its per-term outcomes, the optional snapshot and the usage update.
 */
data class BatchResult(
    val operationId: String,
    val replayed: Boolean,
    val snapshot: QuerySnapshot?,
    val outcomes: ArrayList<TermOutcome>,
    val usage: UsageUpdate,
)
