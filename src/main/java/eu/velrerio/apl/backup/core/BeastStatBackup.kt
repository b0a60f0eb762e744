/*
 * Serializable record of statistics per receiverId and receivedAt, kept in FeederBackup lists.
 */
package eu.velrerio.apl.backup.core

import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Encoding needs a contextual Instant serializer registered in the format's module.
 */
@Serializable
data class BeastStatBackup(
    val receiverId: String,
    @Contextual val receivedAt: Instant,
    val positionRate: Double,
    val positions: Int,
    val messageRate: Double,
    val bandwidth: Double,
    val connectionTime: Long,
    val latency: Long,
)
