package eu.velrerio.apl.map.ui

import eu.velrerio.apl.BuildConfig
import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.map.core.MapLabelField
import eu.velrerio.apl.map.core.MapOptions
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

// The map screen's actions on its view model that its lambdas (NativeMapScreenLambda14/26) call.

/** Shows every aircraft kind again. */
internal fun NativeMapViewModel.clearKindFilter() {
    mapAircraftProvider.filter.update { it.copy(kinds = emptySet()) }
}

/** Adds [kind] to the shown kinds, or takes it out. */
internal fun NativeMapViewModel.toggleAircraftKind(kind: AircraftKind) {
    mapAircraftProvider.filter.update { if (kind in it.kinds) it.copy(kinds = it.kinds - kind) else it.copy(kinds = it.kinds + kind) }
}

/** Switches the markers' [field] label on or off. */
internal suspend fun NativeMapViewModel.toggleLabelField(field: MapLabelField) = mapSettings.toggleLabelField(field)

/** Follows the selected aircraft, or stops following; following starts at once on the aircraft. */
internal fun NativeMapViewModel.toggleFollow() {
    val on = !follow.value
    follow.value = on
    val hex = currentHex ?: return
    if (on) launch { startFollow(NativeMapViewModel.FOLLOW_FRAME_WAIT, hex, false) }
}

/** The replay's day after ([next]) or before the one shown, when the history has one. */
internal fun NativeMapViewModel.showHistoryDay(next: Boolean) {
    val replay = mapFrames.replay.value ?: return
    val days = replay.timeline.days
    val index = days.indexOf(replay.state.value.day) + if (next) 1 else -1
    days.getOrNull(index)?.let { mapFrames.showDay(replay, it) }
}

/** Moves the replay's cursor to [cursor] within the shown day. */
internal fun NativeMapViewModel.seekHistory(cursor: Long) {
    mapFrames.replay.value?.command { it.copy(cursor = cursor) }
}

/** Plays the replay, or pauses it. */
internal fun NativeMapViewModel.toggleHistoryPlaying() {
    mapFrames.replay.value?.command { it.copy(playing = !it.playing) }
}

/** The replay's next speed, after the fastest the slowest. */
internal fun NativeMapViewModel.cycleHistorySpeed() {
    val speeds = MapFrames.SPEEDS
    mapFrames.replay.value?.command { it.copy(speed = speeds[(speeds.indexOf(it.speed) + 1) % speeds.size]) }
}

/** Moves the map to the user's location, or tells that it isn't known. */
internal fun NativeMapViewModel.centerOnUser() {
    launch {
        val at = state.value?.myLocation
        if (at == null) {
            events.send(NativeMapEvents.LocationUnavailable)
        } else {
            moveCamera(MapOptions.Camera(at.first, at.second, maxOf(cameraIdle.value?.second?.zoom ?: 9.0, 9.0)))
        }
    }
}

/**
 * A tap on the aircraft [hex] on the map: with multi-select on it is pinned (or unpinned) beside
 * the selection, otherwise it becomes the selection.
 */
internal fun NativeMapViewModel.onAircraftTapped(hex: String) {
    if (multiSelect.value) togglePin(hex) else setSelection(NativeMapViewModel.Selected.Aircraft(hex))
}

/** A tap on the airport [ref] on the map: its sheet opens. */
internal fun NativeMapViewModel.onAirportTapped(ref: AirportRef) {
    setSelection(NativeMapViewModel.Selected.Airport(AirportTarget.Partial(ref)))
}

/** A tap on the map away from any aircraft or airport: the selection closes. */
internal fun NativeMapViewModel.onMapTapped() {
    setSelection(null)
}

/** The open replay as the history's bars show it; null while no history is open. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun NativeMapViewModel.historyView(): Flow<NativeMapViewModel.HistoryView?> = mapFrames.replay.flatMapLatest { replay ->
    replay?.state?.map { state ->
        val days = replay.timeline.days
        NativeMapViewModel.HistoryView(
            replay.hex,
            replay.timeline,
            replay.timeline.day(state.day),
            state.cursor,
            state.playing,
            state.speed,
            replay.timeline.callsignAt(state.cursor),
            days.firstOrNull()?.let { it < state.day } == true,
            days.lastOrNull()?.let { it > state.day } == true,
        )
    } ?: flowOf(null)
}

/** Shares the aircraft [hex] as the frame draws it: its callsign, registration and type. */
internal fun NativeMapViewModel.shareAircraft(hex: String) {
    val plane = frames.replayCache.lastOrNull()?.selected?.takeIf { it.hex == hex } ?: return
    val text = listOfNotNull(plane.callsign?.trim()?.takeIf { it.isNotEmpty() }, plane.registration, plane.aircraftType, hex.uppercase())
        .joinToString(" · ")
    launch { events.send(NativeMapEvents.ShareAircraft(text)) }
}

/**
 * The web map showing these options: the build's map site with the aircraft of [MapOptions.filter]
 * and the camera as query parameters.
 */
internal fun MapOptions.createUrl(): String {
    val query = listOfNotNull(
        filter?.hexes?.takeIf { it.isNotEmpty() }?.joinToString(",")?.let { "hex=$it" },
        camera?.let { "lat=${it.lat}&lon=${it.lon}&zoom=${it.zoom}" },
    )
    return BuildConfig.MAP_BASE_URL + if (query.isEmpty()) "" else "?" + query.joinToString("&")
}

/** The view model's tasks the screen's lambdas start by number; 6 resets the map's display options. */
internal suspend fun runViewModelTask(model: NativeMapViewModel, task: Int) {
    when (task) {
        else -> {
            model.clearKindFilter()
            model.isolate.value = false
            model.mapSettings.resetDisplay()
        }
    }
}
