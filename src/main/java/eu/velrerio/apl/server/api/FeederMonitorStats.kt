package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * What a monitored feeder contributes, as the feeder card shows it: flights and positions it
 * sees, and the share of its positions that are trusted. Every field may be missing.
 */
@Serializable
data class FeederMonitorStats(
    val flightsVisible: Int? = null,
    val positionsVisible: Int? = null,
    val trustedPercent: Int? = null,
)
