package eu.velrerio.apl.feeder.core

import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.api.FeederEndpoint
import kotlinx.coroutines.flow.first
import java.util.UUID

/**
 * Finds the receivers that feed the service from this device's network: the service lists what it
 * receives from the device's own address.
 */
class FeederDiscovery(
    private val feederEndpoint: FeederEndpoint,
    private val feederRepo: FeederRepo,
) {

    /** [host] is the address the service saw the device come from. */
    data class Result(
        val host: String?,
        val feeders: List<Found>,
    )

    /** One receiver; [label] its MLAT user name, [isAdded] whether it is among the configured feeders. */
    data class Found(
        val uuid: UUID,
        val label: String?,
        val isAdded: Boolean,
    )

    /** Asks the service; throws when it can't be reached or answers with an error. */
    suspend fun scan(): Result {
        log(TAG) { "scan()" }
        val infos = feederEndpoint.fetchLocalFeedInfos()
        val added = feederRepo.feeders.first().map { it.config.receiverId.lowercase() }.toSet()
        val labels = infos.mlat.associate { it.uuid.lowercase() to it.user?.takeIf { user -> user.isNotEmpty() } }
        // Position feeds first, then MLAT-only clients; each receiver once.
        val ids = (infos.beast.map { it.uuid } + infos.mlat.map { it.uuid }).map { it.lowercase() }.distinct()
        val feeders = ids.mapNotNull { id ->
            val uuid = try {
                UUID.fromString(id)
            } catch (e: IllegalArgumentException) {
                log(TAG, WARN) { "scan(): not a receiver id: $id" }
                return@mapNotNull null
            }
            Found(uuid = uuid, label = labels[id], isAdded = id in added)
        }
        log(TAG) { "scan(): ${feeders.size} from ${infos.host}" }
        return Result(host = infos.host, feeders = feeders)
    }

    companion object {
        private val TAG = logTag("Feeder", "Discovery")
    }
}
