package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.server.api.ServerApiException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

/**
 * Opens the history playback of [hex]'s recorded track ([MapFrames]). [onOpened] receives the
 * replay once it is open. On open: follow off, sidebar collapsed, and the selected day fit to
 * bounds. A timeout, a failure or an exhausted allowance is announced as unavailable, an aircraft
 * with no recorded history as empty; a busy or superseded gate stays silent. The in-flight guard
 * ([historyLoading]) for [hex] is released when done.
 */
internal suspend fun NativeMapViewModel.startHistory(
    hex: String,
    onOpened: ((MapFrames.Replay) -> Unit)?,
    announced: Boolean,
) {
    val tag = this.tag
    val historyLoading = this.historyLoading
    val noAccess = NativeMapEvents.HistoryUnavailable.Reason.NO_ACCESS
    val limitReached = NativeMapEvents.HistoryUnavailable.Reason.LIMIT_REACHED
    var reason = NativeMapEvents.HistoryUnavailable.Reason.FAILED
    try {
        try {
            // An exhausted allowance is announced at once, without attempting to open.
            if ((this.provider.state.value as? AircraftRepo.MapViewingState.Waiting)?.reason is AircraftRepo.ViewingState.Reason.Exhausted) {
                this.startHistoryAnnounce(announced, NativeMapEvents.HistoryUnavailable(limitReached))
            } else {
                val opening = withTimeoutOrNull(NativeMapViewModel.HISTORY_TIMEOUT) {
                    gatedOpen(hex)
                }
                when (opening) {
                    // A timeout returns null instead of throwing, so it is announced with the
                    // default FAILED reason.
                    null -> this.startHistoryAnnounce(announced, NativeMapEvents.HistoryUnavailable(reason))
                    MapFrames.Opening.Empty -> this.startHistoryAnnounce(announced, NativeMapEvents.HistoryEmpty)
                    MapFrames.Opening.Busy, MapFrames.Opening.Superseded -> Unit
                    is MapFrames.Opening.Opened -> {
                        val replay = opening.replay
                        onOpened?.invoke(replay)
                        if (Logging.hasReceivers) {
                            Logging.logInternal(
                                Logging.Priority.INFO,
                                tag,
                                "History of $hex opened on ${replay.state.value.day}"
                            )
                        }
                        this.follow.value = false
                        this._isSidebarOpen.value = false
                        this.fitHistoryDay(replay)
                    }
                }
            }
        } catch (e: CancellationException) {
            // Coroutine cancellation is rethrown so that cancelling is never announced as a
            // failure.
            throw e
        } catch (e: Exception) {
            if (Logging.hasReceivers) {
                Logging.logInternal(Logging.Priority.WARN, tag, "History of $hex failed: ${e.asLog()}")
            }
            // Unrecognised codes and exceptions that are not ServerApiException keep the FAILED
            // reason.
            when ((e as? ServerApiException)?.code) {
                "app_update_required" -> reason = NativeMapEvents.HistoryUnavailable.Reason.UPDATE_REQUIRED
                "tier_restricted" -> reason = noAccess
                "daily_allowance_exhausted" -> reason = limitReached
            }
            this.startHistoryAnnounce(announced, NativeMapEvents.HistoryUnavailable(reason))
            // Only "tier_restricted" yields noAccess. The refresh runs in its own coroutine so it
            // does not delay returning.
            if (reason === noAccess) {
                launch { upgradeRepo.refresh() }
            }
        }
    } finally {
        // Clears the guard only while it still holds hex, so a guard set for another aircraft
        // since then is kept.
        historyLoading.compareAndSet(hex, null)
    }
}

/**
 * Once the rows are available, scrolls the list to the row of [hex] if the list still sits
 * untouched at its top. [announced] shifts the target by one item.
 */
internal suspend fun scrollToHistoryHex(hex: String?, state: LazyListState, announced: Boolean, rows: MutableState<List<ListRow>>) {
    if (hex == null) return
    // Suspends until the rows are non-empty, with no timeout.
    val index = snapshotFlow { rows.value }
        .first { it.isNotEmpty() }
        .indexOfFirst { it.aircraft.hex == hex }
    // A missing hex (-1) or the first row (0) causes no scroll, and neither does a list the user
    // has already moved.
    if (index > 0 && state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0) {
        // For example, index 3 scrolls to item 4 when announced.
        state.scrollToItem(index + (if (announced) 1 else 0))
    }
}
