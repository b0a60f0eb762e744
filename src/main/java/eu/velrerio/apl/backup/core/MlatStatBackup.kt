/*
 * Serializable per-receiver statistics snapshot stamped with an Instant.
 */
package eu.velrerio.apl.backup.core

import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Instant needs a contextual serializer registered in the format's module.
 */
@Serializable
data class MlatStatBackup(
    val receiverId: String,
    @Contextual val receivedAt: Instant,
    val messageRate: Double,
    val peerCount: Int,
    val badSyncTimeout: Long,
    val outlierPercent: Float,
)
