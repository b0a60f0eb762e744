package eu.velrerio.apl.watch.ui.details

import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import eu.velrerio.apl.watch.core.types.AircraftWatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class WatchDetailsViewModelReplayHourSlot(
    private val classId: Int,
    private val model: WatchDetailsViewModel,
    private val slot: WatchActivityGrid.Slot,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = when (classId) {
        0 -> replayHourSlot()

        else -> selectHourSlot()
    }

    // Tap on an active slot opens the map replaying the slot's hours of the watched aircraft.
    // Without aircraft history on offer, an upsell event is sent instead.
    private suspend fun replayHourSlot() {
        val state = slot.state
        val hours = slot.hours
        log(model.tag, DEBUG) { "replayHourSlot($state, $hours)" }

        val watchStatus = model.status.first() as? AircraftWatch.Status
        // Replay needs a known watch status, an ACTIVE slot and at least one hour, which also
        // keeps min() and max() below from failing on an empty list.
        if (watchStatus != null && state == WatchActivityGrid.State.ACTIVE && hours.isNotEmpty()) {
            val access = model.accessRepo.state.value

            // A null access state counts as no history, so the tap does nothing.
            if (access?.hasAircraftHistory == true) {
                if (!access.offersAircraftHistory) {
                    // One-shot event, the fragment navigates to the upgrade screen
                    model.events.emit(WatchDetailsEvents.HistoryUpsell)
                    return
                }

                val windowStart = hours.min().toEpochMilli()
                // HOUR is added to the latest hour so that hour is covered in full; with HOUR as
                // one hour, hours 10:00 and 12:00 give 10:00 to 13:00.
                val windowEnd = hours.max().plus(WatchDetailsViewModel.HourSelection.HOUR).toEpochMilli()
                val opts = MapOptions
                    .focus(listOf(watchStatus.hex))
                    .copy(replayWindow = MapOptions.ReplayWindow(windowStart, windowEnd))
                model.navTo(DestinationMap(opts), null, false)
            }
        }
    }

    // Tap on a slot expands its hours in [WatchDetailsViewModel.selectedHours].
    // Tapping a slot that overlaps the current selection collapses it back to empty.
    // NOT_YET slots are no-ops, there's no data to reveal.
    private suspend fun selectHourSlot() {
        val hours = slot.hours
        log(model.tag, DEBUG) { "selectHourSlot($hours)" }

        // Any overlap with the current selection collapses.
        val current = model.selectedHours.value
        // This check comes before the NOT_YET check, so even a NOT_YET slot collapses an
        // overlapping selection.
        if (current.isNotEmpty() && hours.any { it in current }) {
            model.selectedHours.value = emptyList()
            return
        }

        if (slot.state == WatchActivityGrid.State.NOT_YET) return
        val currentHour = model.hourIdentity.first()
        // Without a current hour, the previous selection stays.
        if (currentHour != null) {
            // Only hours within the selectable range around the server's current time are taken over
            val range = WatchDetailsViewModel.HourSelection.rangeAt(model.serverClock.now())
            val inRange = hours.filter { it in range }
            // If no hour falls in range, the existing selection is kept rather than cleared.
            if (inRange.isNotEmpty()) {
                model.selectedHours.value = inRange
            }
        }
    }
}
