package eu.velrerio.apl.backup.core

import kotlinx.serialization.Serializable

/**
 * Defaults let backups without beastStats or mlatStats still decode.
 */
@Serializable
data class FeederBackup(
    val configs: List<Any>,
    val beastStats: List<BeastStatBackup> = emptyList(),
    val mlatStats: List<Any> = emptyList(),
)
