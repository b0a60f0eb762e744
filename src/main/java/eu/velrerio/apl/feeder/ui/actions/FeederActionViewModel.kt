/*
 * Backs the action sheet for one configured feeder. initialize sets the receiver id, and state
 * follows it: each id switches to a combination of the stored feeder with that id, the server mode
 * and a seven-day message-rate sparkline. When the feeder disappears from the repository, the
 * sheet navigates up. The page openers wait for the first non-null state and read the feeder's
 * address from it. rename, changeAddress and remove write through the repository keyed by
 * feederId, which is an empty text until initialize has run.
 */
package eu.velrerio.apl.feeder.ui.actions

import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.chart.ChartPoint
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.FeederRepo
import eu.velrerio.apl.feeder.core.server.FeederHistoryRepo
import eu.velrerio.apl.feeder.core.server.FeederServerMode
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.time.Duration

/** The actions on one configured feeder: its pages, its name and address, its alerts, removal. */
class FeederActionViewModel internal constructor(
    dispatcherProvider: DispatcherProvider,
    internal val feederRepo: FeederRepo,
    private val webpageTool: WebpageTool,
    private val feederHistoryRepo: FeederHistoryRepo,
    private val serverMode: FeederServerMode,
) : ViewModel4(dispatcherProvider, tag = logTag("Feeder", "Action", "VM")) {

    /**
     * Stays null until initialize; state filters out the null, so nothing is loaded before then.
     */
    private val receiverId = MutableStateFlow<String?>(null)

    /** The receiver id of the feeder this sheet is for; empty until [initialize]. */
    val feederId: String
        get() = receiverId.value.orEmpty()

    data class State(
        val feeder: Feeder,
        /** The server monitors this installation's feeders. */
        val isServerMode: Boolean,
        /** Messages per second of the last days; empty without server history. */
        val messageRateSparkline: List<ChartPoint>,
    )

    /**
     * flatMapLatest drops the previous id's flows whenever initialize sets a new id. combine waits
     * for a first value from every source, and the sparkline flow emits an empty list first, so a
     * State appears before the history query returns. Server mode is followed live for
     * isServerMode, but the sparkline is fetched only once per id.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<State?> = receiverId.filterNotNull().flatMapLatest { id ->
        combine(
            feederRepo.feeders.map { feeders -> feeders.firstOrNull { it.config.receiverId == id } },
            serverMode.state,
            flow { emit(emptyList()); emit(sparkline(id)) },
        ) { feeder, mode, sparkline ->
            feeder?.let { State(it, mode.isActive, sparkline) }
        }.distinctUntilChanged().onEach { state ->
            if (state == null) {
                // A null means no stored feeder has this id any more, for example after remove.
                // distinctUntilChanged keeps repeated nulls from navigating up more than once.
                log(tag) { "App data for $id is no longer available" }
                navUp()
            }
        }
    }.asStateFlow()

    /**
     * Setting the same id again changes nothing, because a StateFlow ignores equal values.
     */
    fun initialize(receiverId: String) {
        log(tag) { "initialize($receiverId)" }
        this.receiverId.value = receiverId
    }

    /**
     * Returns an empty list in three cases: the id has no monitor id, server mode is off at the
     * moment of the call, or the query throws. Cancellation is rethrown so that flatMapLatest can
     * still stop the work.
     */
    private suspend fun sparkline(id: String): List<ChartPoint> {
        val key = id.toFeederMonitorId() ?: return emptyList()
        if (!serverMode.current().isActive) return emptyList()
        return try {
            feederHistoryRepo.messageRateSparkline(key, SPARKLINE_DURATION)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(tag, WARN) { "sparkline($id) failed: ${e.asLog()}" }
            emptyList()
        }
    }

    /** Opens the receiver's map page on its own address. */
    fun openTar1090() = launch { openPage("tar1090") }

    /** Opens the receiver's statistics page on its own address. */
    fun openGraphs1090() = launch { openPage("graphs1090") }

    private suspend fun openPage(page: String) {
        // Suspends until a state exists, so a call made before initialize waits instead of
        // failing.
        val address = state.filterNotNull().first().feeder.config.address
        if (address.isNullOrBlank()) {
            log(tag, WARN) { "openPage($page): no address for $feederId" }
            return
        }
        val base = if (address.startsWith("http://") || address.startsWith("https://")) address else "http://$address"
        webpageTool.open("${base.trimEnd('/')}/$page/")
    }

    fun rename(label: String?) = launch {
        log(tag) { "rename($label)" }
        // A blank label is stored as null. A label that is not blank is kept untrimmed, unlike the
        // address.
        feederRepo.updateFeeder(feederId) { it.copy(label = label?.takeIf { l -> l.isNotBlank() }) }
    }

    fun changeAddress(address: String?) = launch {
        log(tag) { "changeAddress($address)" }
        // The text is trimmed first, so an address made only of spaces is stored as null.
        feederRepo.updateFeeder(feederId) { it.copy(address = address?.trim()?.takeIf { a -> a.isNotEmpty() }) }
    }

    fun remove() = launch {
        log(tag) { "remove($feederId)" }
        feederRepo.removeFeeder(feederId)
        // The server sync runs only after the local removal. That removal also turns state to
        // null, which closes the sheet.
        feederRepo.syncServer("feeder-remove")
    }

    companion object {
        private val SPARKLINE_DURATION: Duration = Duration.ofDays(7)
    }
}
