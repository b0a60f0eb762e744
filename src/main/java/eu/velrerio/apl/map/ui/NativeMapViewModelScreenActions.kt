package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.core.AirportRef
import eu.velrerio.apl.airport.core.AirportTarget
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.map.core.MapLabelField
import eu.velrerio.apl.map.core.MapOptions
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
