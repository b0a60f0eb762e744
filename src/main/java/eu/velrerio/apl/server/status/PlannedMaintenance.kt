package eu.velrerio.apl.server.status

import java.time.Instant

/**
 * A planned maintenance window with its start and end time.
 */
data class PlannedMaintenance(
    val id: String,
    val startsAt: Instant,
    val endsAt: Instant,
)
