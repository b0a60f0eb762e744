package eu.velrerio.apl.feeder.core

import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.core.server.FeederProblemCategory
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import java.time.Instant

private val TAG = logTag("Feeder", "Configs")

/** [group] with a new feeder; an existing config with the same receiver id is replaced. */
internal fun addConfig(
    group: FeederGroup,
    receiverId: String,
    name: String,
    host: String,
    location: FeederPosition,
): FeederGroup {
    val configs = group.configs.toMutableSet()
    configs.firstOrNull { it.receiverId == receiverId }?.let { existing ->
        log(TAG, WARN) { "Replacing existing feeder with this ID: $existing" }
        configs.remove(existing)
    }
    return FeederGroup(
        configs + FeederConfig(
            receiverId = receiverId,
            addedAt = Instant.now(),
            label = name,
            position = location,
            offlineCheckTimeout = FeederConfig.DEFAULT_OFFLINE_LIMIT,
            address = host,
        )
    )
}

/** [group] without the configs of [receiverId]. */
internal fun removeConfig(group: FeederGroup, receiverId: String): FeederGroup =
    group.copy(configs = group.configs.filterNot { it.receiverId == receiverId }.toSet())

/** The problem categories [config] alerts about; every category unless the user chose. */
internal fun getProblemCategories(config: FeederConfig): Set<FeederProblemCategory> =
    config.problemCategories ?: FeederProblemCategory.entries.toSet()

/**
 * Switches [category] on or off for every config of the monitor [feederMonitorId], so feeders
 * sharing a monitor agree; without a monitor id only the config of [receiverId] changes.
 */
internal fun setProblemCategoryUpdate(
    feederMonitorId: String?,
    receiverId: String,
    category: FeederProblemCategory,
    enabled: Boolean,
): (FeederGroup) -> FeederGroup = { group ->
    group.copy(
        configs = group.configs.map { config ->
            val same = if (feederMonitorId != null) {
                config.receiverId.toFeederMonitorId() == feederMonitorId
            } else {
                config.receiverId == receiverId
            }
            if (!same) return@map config
            val current = getProblemCategories(config)
            config.copy(problemCategories = if (enabled) current + category else current - category)
        }.toSet()
    )
}

/** This set with [old] replaced by [new]. */
internal fun <T> Set<T>.replaceOne(old: T, new: T): Set<T> = this - old + new
