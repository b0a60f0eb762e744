package eu.velrerio.apl.feeder.core.config

import kotlinx.serialization.Serializable

/** All configured feeders. */
@Serializable
data class FeederGroup(
    val configs: Set<FeederConfig> = emptySet(),
)
