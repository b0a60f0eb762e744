/*
 * Keeps the configured feeders together with the live server monitoring state. Feeder configs live
 * in a group held in settings, and every write here goes through that store's update. Adding,
 * removing and labelling are serialized by a config mutex and run non-cancellable, so a write that
 * has started also finishes. The feeders flow rebuilds the list whenever the stored group or the
 * server state changes. Refreshes run only while server monitoring is active and are serialized by
 * their own mutex; each ends in a forced monitor run whose result is passed to the sync scheduler.
 */
package eu.velrerio.apl.feeder.core

import eu.velrerio.apl.common.coroutine.AppScope
import eu.velrerio.apl.common.datastore.DataStoreValue
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.api.FeederEndpoint
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.server.FeederMonitorRunner
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncScheduler
import eu.velrerio.apl.feeder.core.server.FeederProblemCategory
import eu.velrerio.apl.feeder.core.server.FeederServerMode
import eu.velrerio.apl.feeder.core.server.FeederServerView
import eu.velrerio.apl.feeder.core.server.effectiveByFeederMonitorId
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FeederRepo @Inject constructor(
    @AppScope private val appScope: CoroutineScope,
    private val feederSettings: FeederSettings,
    private val feederEndpoint: FeederEndpoint,
    private val serverMode: FeederServerMode,
    private val monitorRunner: FeederMonitorRunner,
    private val syncScheduler: FeederMonitorSyncScheduler,
) {

    /**
     * Set for the whole of a server sync and checked under refreshLock before a new one starts.
     */
    private val isRefreshing = MutableStateFlow(false)

    /**
     * Serializes server refreshes. It is separate from configLock, so a running sync never blocks
     * config edits.
     */
    private val refreshLock = Mutex()
    private val configLock = Mutex()

    // Feeder configs combined with the server's live view.
    val feeders: Flow<List<Feeder>> = combine(
        MutableStateFlow(UUID.randomUUID()),
        feederSettings.feederGroup.flow,
        serverMode.state,
    ) { _, group, serverState ->
        val activeSnapshot = serverState.server?.takeIf { serverState.isActive }
        // Resolve the effective config per feederMonitorId once, then look it up per feeder.
        val winnerByFeederMonitorId: Map<String, FeederConfig> = effectiveByFeederMonitorId(group.configs)
        // Each feeder keeps its own config. Only the problem categories come from the effective
        // config that wins for its feederMonitorId.
        group.configs.map { config ->
            val selected = config.receiverId.toFeederMonitorId()?.let { winnerByFeederMonitorId[it] } ?: config
            // Null while the server is inactive or has no snapshot. A receiverId with no
            // feederMonitorId gets EMPTY rather than null.
            val serverSlice = activeSnapshot?.let { snap ->
                val feederMonitorId = config.receiverId.toFeederMonitorId() ?: return@let FeederServerView.EMPTY
                FeederServerView(
                    feederId = feederMonitorId,
                    entry = snap.monitors[feederMonitorId],
                    refusal = snap.uploads[feederMonitorId]?.refusal,
                )
            }
            Feeder(
                config = config,
                server = serverSlice,
                problemCategories = getProblemCategories(selected),
            )
        }
    }

    suspend fun addFeeder(receiverId: String, name: String, host: String, location: FeederPosition) {
        configLock.withLock {
            // NonCancellable lets the stored update complete even if the calling coroutine is
            // cancelled mid-write.
            withContext(NonCancellable) {
                feederSettings.feederGroup.update { old ->
                    addConfig(old, receiverId, name, host, location)
                }
            }
        }
    }

    /**
     * Fetches the feed infos for the given receivers and stores the first non-empty MLAT user name
     * as label for configs that don't have one yet.
     */
    suspend fun fillLabels(receiverIds: Collection<String>) {
        log(TAG) { "fillLabels($receiverIds)" }
        // Duplicate receiverIds are removed here, so each feed is fetched only once.
        val ids = receiverIds.toSet()
        // The fetches run on the IO dispatcher, one receiver after another, and outside
        // configLock, so slow network calls never hold up config edits.
        val labelByReceiver = withContext(Dispatchers.IO) {
            ids.associateWith { receiverId ->
                feederEndpoint.fetchFeedInfos(receiverId)
            }
        }.mapNotNull { (receiverId, result) ->
            val infos = result.getOrNull() ?: return@mapNotNull null
            // For example, an empty user name on the first MLAT entry gives no label, even if
            // later entries have names.
            val label = infos.mlat.firstOrNull()?.user?.takeIf { it.isNotEmpty() }
            if (label != null) receiverId to label else null
        }.toMap()
        // Nothing to write, so the config lock is never taken.
        if (labelByReceiver.isEmpty()) return

        configLock.withLock {
            withContext(NonCancellable) {
                feederSettings.feederGroup.update { group ->
                    var changed = false
                    val updated = group.configs.map { cfg ->
                        // Labels are only filled in where the config has none, so
                        // existing labels are never overwritten.
                        if (cfg.receiverId in labelByReceiver && cfg.label == null) {
                            changed = true
                            cfg.copy(
                                label = labelByReceiver.getValue(cfg.receiverId),
                            )
                        } else cfg
                    }
                    // The same group instance is returned when no label was filled in.
                    if (!changed) group else group.copy(configs = updated.toSet())
                }
            }
        }
    }

    suspend fun refresh() {
        log(TAG) { "refresh()" }
        // When monitoring is off there is nothing to sync, so the call returns without taking
        // refreshLock.
        if (!serverMode.current().isActive) {
            log(TAG) { "refresh(): no server monitoring, nothing to refresh" }
            return
        }
        refreshServer()
    }

    private suspend fun refreshServer() = refreshLock.withLock {
        // Check if already refreshing after acquiring lock
        if (isRefreshing.value) return@withLock

        isRefreshing.value = true
        try {
            syncServer("feeder-refresh")
        } finally {
            // Cleared in finally, so a failed sync cannot leave the flag set and block later
            // refreshes.
            isRefreshing.value = false
        }
    }

    suspend fun removeFeeder(receiverId: String): DataStoreValue.Updated<FeederGroup> {
        val updated = configLock.withLock {
            withContext(NonCancellable) {
                // Returns the store's update result, which the caller receives unchanged.
                feederSettings.feederGroup.update { old -> removeConfig(old, receiverId) }
            }
        }
        return updated
    }

    /**
     * Toggles a problem category on or off for the given receiver.
     */
    suspend fun setProblemCategory(receiverId: String, category: FeederProblemCategory, enabled: Boolean) {
        log(TAG) { "setProblemCategory($receiverId,$category,$enabled)" }
        // May be null. It is passed on as is to build the update.
        val feederMonitorId = receiverId.toFeederMonitorId()
        feederSettings.feederGroup.update(setProblemCategoryUpdate(feederMonitorId, receiverId, category, enabled))
    }

    /**
     * Runs a monitor sync and hands the result to the sync scheduler.
     */
    suspend fun syncServer(source: String) {
        log(TAG) { "syncServer($source)" }
        // force = true runs the monitor whatever its own timing rules would decide.
        val result = monitorRunner.run(source, force = true)
        syncScheduler.afterRun(result)
    }

    suspend fun updateFeeder(
        receiverId: String,
        update: (FeederConfig) -> FeederConfig,
    ) {
        feederSettings.feederGroup.update { oldGroup ->
            val oldCfg = oldGroup.configs.find { it.receiverId == receiverId } ?: return@update oldGroup
            val newCfg = update(oldCfg)

            oldGroup.copy(
                configs = oldGroup.configs.replaceOne(oldCfg, newCfg)
            )
        }
    }

    companion object {
        private val TAG = logTag("Feeder", "Repo")
    }
}
