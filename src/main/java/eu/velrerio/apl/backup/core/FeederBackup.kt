/*
 * Serializable backup bundling feeder configs with their statistics lists.
 */
package eu.velrerio.apl.backup.core

import eu.velrerio.apl.feeder.core.config.FeederConfig
import kotlinx.serialization.Serializable

/**
 * Stat lists default to empty, so input missing them still decodes.
 */
@Serializable
data class FeederBackup(
    val configs: List<FeederConfig>,
    val beastStats: List<BeastStatBackup> = emptyList(),
    val mlatStats: List<MlatStatBackup> = emptyList(),
)
