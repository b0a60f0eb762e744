package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapFrames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.ZoneId

/**
 * Opens [hex]'s history in [scope] as [NativeMapViewModel.historyJob] ([startHistory], the
 * suspending one). An open already running for [hex] is left to finish; one for another aircraft
 * is replaced. Only an [announced] open reports why it failed.
 */
internal fun NativeMapViewModel.startHistory(
    hex: String,
    announced: Boolean,
    onOpened: ((MapFrames.Replay) -> Unit)?,
    scope: CoroutineScope,
) {
    if (historyLoading.getAndSet(hex) == hex && historyJob?.isActive == true) return
    historyJob?.cancel()
    historyJob = scope.launch { startHistory(hex, onOpened, announced) }
}

/** Opens [hex]'s recorded track in the device's time zone. */
internal suspend fun NativeMapViewModel.gatedOpen(hex: String): MapFrames.Opening =
    mapFrames.open(hex, ZoneId.systemDefault())

/** Tells the screen [event] when the history was asked for by the user ([announced]). */
internal suspend fun NativeMapViewModel.startHistoryAnnounce(announced: Boolean, event: NativeMapEvents) {
    if (announced) events.send(event)
}

/** Fits the camera to what [replay] recorded on the day it shows; nothing when that day has no positions. */
internal suspend fun NativeMapViewModel.fitHistoryDay(replay: MapFrames.Replay) {
    val day = replay.timeline.day(replay.state.value.day)
    val points = day.sightings + day.edges.flatMap { listOf(it.a, it.b) }
    if (points.isEmpty()) return
    events.send(
        NativeMapEvents.FitBounds(
            south = points.minOf { it.latitude },
            west = points.minOf { it.longitude },
            north = points.maxOf { it.latitude },
            east = points.maxOf { it.longitude },
            aroundHistory = replay,
        ),
    )
}
