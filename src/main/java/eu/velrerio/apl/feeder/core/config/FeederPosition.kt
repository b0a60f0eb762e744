package eu.velrerio.apl.feeder.core.config

import kotlinx.serialization.Serializable

/** Where a feeder's antenna stands. */
@Serializable
data class FeederPosition(
    val latitude: Double,
    val longitude: Double,
)
