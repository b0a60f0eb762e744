/*
 * Builds the feeder list screen's single State by combining six flows: the configured feeders, the
 * sort mode setting, a local refresh flag, the feeder link state, the upgrade info and a local map
 * of message-rate sparklines. The combine step sorts the feeders, counts the offline ones and
 * joins each feeder with its sparkline, so any emission from these sources rebuilds the whole
 * State. refresh() is the only writer of the two local flows: it raises the flag, syncs the repos,
 * loads a seven-day sparkline per feeder and clears the flag. The other actions either navigate
 * with navTo or launch a write to settings or repos, and the screen sees their effect only when
 * those flows emit.
 */
package eu.velrerio.apl.feeder.ui

import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.chart.ChartPoint
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.FeederDiscovery
import eu.velrerio.apl.feeder.core.FeederRepo
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.config.FeederSortMode
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.feeder.core.server.FeederHistoryRepo
import eu.velrerio.apl.feeder.core.server.FeederServerView
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import eu.velrerio.apl.upgrade.ui.DestinationUpgradeFeeder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.time.Duration
import java.time.Instant

/** The configured feeders with the server's view of them, the feeder link and the upgrade offer. */
class FeederListViewModel internal constructor(
    dispatcherProvider: DispatcherProvider,
    private val feederRepo: FeederRepo,
    val webpageTool: WebpageTool,
    private val feederSettings: FeederSettings,
    private val feederLinkRepo: FeederLinkRepo,
    private val feederDiscovery: FeederDiscovery,
    private val feederHistoryRepo: FeederHistoryRepo,
    upgradeRepo: UpgradeRepo,
) : ViewModel4(dispatcherProvider, tag = logTag("Feeder", "List", "VM")) {

    /** One feeder row; [beastSparkline] its messages per second of the last days. */
    data class FeederItem(
        val feeder: Feeder,
        val isOffline: Boolean,
        val offlineLastSeenAt: Instant?,
        val beastSparkline: List<ChartPoint>,
    ) {
        /**
         * Reads the field by reflection on every access: getField finds only a public field named
         * $stable, and getInt(null) needs it to be static, so the getter throws if the class has
         * no such field.
         */
        companion object {
            /** The stability the compose compiler gives this class, as the compiled-form list items pass it. */
            val `$stable`: Int get() = FeederItem::class.java.getField("\$stable").getInt(null)
        }
    }

    /** The list's summary line: how many feeders there are and how many of them are offline. */
    data class Header(
        val feederCount: Int,
        val offlineCount: Int,
    )

    /**
     * One snapshot for the screen; registerableFeeder is the first feeder, in repo order rather
     * than sorted order, whose receiverId converts to a monitor id.
     */
    data class State(
        val header: Header,
        val currentSortMode: FeederSortMode,
        val feeders: List<FeederItem>,
        val isRefreshing: Boolean,
        val linkState: FeederLinkRepo.FeederLinkState,
        val isPro: Boolean,
        val source: UpgradeRepo.Source?,
        /** A configured feeder that could be linked to this installation for the upgrade. */
        val registerableFeeder: Feeder?,
    )

    /**
     * True while a refresh() runs; its finally block clears it even when the refresh fails or is
     * cancelled.
     */
    private val isRefreshing = MutableStateFlow(false)
    /**
     * Keyed by receiverId. Entries are only added or replaced here, so a removed feeder's line
     * stays in the map but no item looks it up.
     */
    private val sparklines = MutableStateFlow<Map<String, List<ChartPoint>>>(emptyMap())

    /**
     * With six flows, combine hands over an array in the order listed here, so reordering the
     * sources breaks the casts below. It emits only after every source has emitted once.
     */
    val state: StateFlow<State?> = combine(
        feederRepo.feeders,
        feederSettings.sortMode.flow,
        isRefreshing,
        feederLinkRepo.state,
        upgradeRepo.upgradeInfo,
        sparklines,
    ) { values ->
        @Suppress("UNCHECKED_CAST")
        val feeders = values[0] as List<Feeder>
        /**
         * Index 2, the refresh flag, is cast where State is built.
         */
        val sortMode = values[1] as FeederSortMode
        val link = values[3] as FeederLinkRepo.FeederLinkState
        val upgrade = values[4] as UpgradeRepo.Info
        @Suppress("UNCHECKED_CAST")
        val lines = values[5] as Map<String, List<ChartPoint>>
        /**
         * BY_LABEL compares labels ignoring case, puts unlabeled feeders last and breaks ties by
         * receiverId: "beta", "Alpha", null gives Alpha, beta, then the unlabeled one.
         * BY_MESSAGE_RATE sorts descending with -1.0 for a missing rate, so every feeder that has
         * a rate (0 or more) comes first.
         */
        val sorted = when (sortMode) {
            FeederSortMode.BY_LABEL -> feeders.sortedWith(
                compareBy<Feeder, String?>(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.config.label }
                    .thenBy { it.config.receiverId }
            )
            // Without a rate a feeder goes last.
            FeederSortMode.BY_MESSAGE_RATE -> feeders.sortedByDescending { it.server?.entry?.latest?.msgsPerSecond ?: -1.0 }
        }
        /**
         * The counts use the unsorted list; sorting changes only the order of feeders.
         */
        State(
            header = Header(
                feederCount = feeders.size,
                offlineCount = feeders.count { it.server?.status == FeederServerView.Status.OFFLINE },
            ),
            currentSortMode = sortMode,
            feeders = sorted
                .map { feeder ->
                    val entry = feeder.server?.entry
                    // offlineLastSeenAt comes from lastConnectedAt, in epoch milliseconds, whether
                    // or not the feeder is offline. A feeder with no loaded line gets an empty
                    // sparkline.
                    FeederItem(
                        feeder = feeder,
                        isOffline = feeder.server?.status == FeederServerView.Status.OFFLINE,
                        offlineLastSeenAt = entry?.lastConnectedAt?.let(Instant::ofEpochMilli),
                        beastSparkline = lines[feeder.config.receiverId].orEmpty(),
                    )
                },
            isRefreshing = values[2] as Boolean,
            linkState = link,
            isPro = upgrade.isPro,
            source = upgrade.source,
            registerableFeeder = feeders.firstOrNull { it.config.receiverId.toFeederMonitorId() != null },
        )
    }.asStateFlow()

    /** Syncs with the server and reloads the sparklines. */
    fun refresh() = launch {
        // Sparklines are fetched one feeder at a time after both repos refresh, so the flag stays
        // raised for the whole sequence.
        log(tag) { "refresh()" }
        isRefreshing.value = true
        try {
            feederRepo.refresh()
            feederLinkRepo.refresh()
            // Takes the feeder list as it stands after the refresh above.
            val feeders = feederRepo.feeders.first()
            // Asks for labels only for feeders that have none.
            feederRepo.fillLabels(feeders.filter { it.config.label == null }.map { it.config.receiverId })
            // Skips feeders without a server entry and, below, those whose id has no monitor form.
            feeders.filter { it.server?.entry != null }.forEach { feeder ->
                val key = feeder.config.receiverId.toFeederMonitorId() ?: return@forEach
                val line = try {
                    feederHistoryRepo.messageRateSparkline(key, SPARKLINE_DURATION)
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the coroutine ends the loop instead of being
                    // logged as a failed sparkline.
                    throw e
                } catch (e: Exception) {
                    log(tag, WARN) { "Sparkline of ${feeder.config.receiverId} failed: ${e.asLog()}" }
                    // Skips only this feeder; its older line, if any, stays in the map.
                    return@forEach
                }
                // Each update emits a new map, so the state is rebuilt once per loaded feeder.
                sparklines.update { it + (feeder.config.receiverId to line) }
            }
        } finally {
            // Runs after success, failure or cancellation alike.
            isRefreshing.value = false
        }
    }

    fun setSortMode(mode: FeederSortMode) = launch {
        log(tag) { "setSortMode($mode)" }
        // Only writes the setting; the list is re-sorted when the setting flow emits.
        feederSettings.sortMode.value(mode)
    }

    /**
     * The action sheet is opened with the feeder's receiverId.
     */
    fun openFeeder(item: FeederItem) = navTo(DestinationFeederAction(item.feeder.config.receiverId), null, false)

    /** Opens the add form, with [receiverId] filled in if given. */
    fun addFeeder(receiverId: String? = null) = navTo(DestinationAddFeeder(receiverId = receiverId), null, false)

    /** Opens the add form for the first receiver the service sees from this network that is not configured yet. */
    fun addLocalFeeder() = launch {
        log(tag) { "addLocalFeeder()" }
        // If every found receiver is already added, or none is found, found is null and the add
        // form opens with no id.
        val found = feederDiscovery.scan().feeders.firstOrNull { !it.isAdded }
        navTo(DestinationAddFeeder(receiverId = found?.uuid?.toString()), null, false)
    }

    /**
     * Opens the upgrade screen.
     */
    fun upgrade() = navTo(DestinationUpgrade.INSTANCE, null, false)

    /**
     * Opens the upgrade screen for a feeder, which holds the feeder link.
     */
    fun registerFeeder() = navTo(DestinationUpgradeFeeder.INSTANCE, null, false)

    /**
     * Clears the link; the link state flow then updates the screen.
     */
    fun unlinkFeeder() = launch {
        log(tag) { "unlinkFeeder()" }
        feederLinkRepo.unlink()
    }

    /** Switches server monitoring on for the configured feeders. */
    fun startMonitoring() = launch {
        log(tag) { "startMonitoring()" }
        // Monitoring is switched on before the sync, so the sync runs with it enabled.
        feederSettings.isEnabled.value(true)
        feederRepo.syncServer("feeder-list")
    }

    /** Removes the selected feeders. */
    fun removeFeeders(receiverIds: Collection<String>) = launch {
        log(tag) { "removeFeeders($receiverIds)" }
        // Removes the feeders one by one, then syncs the server once for the whole batch.
        receiverIds.forEach { feederRepo.removeFeeder(it) }
        feederRepo.syncServer("feeder-remove")
    }

    companion object {
        /**
         * The window that refresh() asks each sparkline to cover.
         */
        private val SPARKLINE_DURATION: Duration = Duration.ofDays(7)
    }
}

/**
 * Lets code that uses the dollar-sign form of the name refer to the nested State class.
 */
typealias `FeederListViewModel$State` = FeederListViewModel.State
