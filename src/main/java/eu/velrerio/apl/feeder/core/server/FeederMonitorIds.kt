package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.feeder.core.config.FeederConfig
import java.util.UUID

/**
 * The server's feeder id for this receiver id: the receiver's UUID in canonical lower-case form,
 * null when the receiver id is no UUID (the server does not accept it).
 */
fun String.toFeederMonitorId(): String? = try {
    UUID.fromString(trim()).toString()
} catch (e: IllegalArgumentException) {
    null
}

/**
 * One config per feeder monitor id: where several configs name the same receiver, the one added
 * first counts (then by receiver id). Configs without a monitor id are left out.
 */
fun Collection<FeederConfig>.effectiveByFeederMonitorId(): Map<String, FeederConfig> =
    mapNotNull { config -> config.receiverId.toFeederMonitorId()?.let { it to config } }
        .sortedWith(compareBy({ it.second.addedAt }, { it.first }, { it.second.receiverId }))
        .distinctBy { it.first }
        .toMap()

@JvmName("effectiveByFeederMonitorIdOf")
fun effectiveByFeederMonitorId(configs: Collection<FeederConfig>): Map<String, FeederConfig> =
    configs.effectiveByFeederMonitorId()
