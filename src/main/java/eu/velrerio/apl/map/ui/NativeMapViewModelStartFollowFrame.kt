package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapOptions

/**
 * Selects [hex] and centres on it when it is on screen; in multi-select mode the hex is pinned
 * instead (not during replay). Does nothing while an area is being drawn. With [untilAnswered]
 * only the selection is made.
 */
internal suspend fun NativeMapViewModel.startFollowFrame(
    hex: String,
    untilAnswered: Boolean = false
) {
    // While an area draft is open, a tap changes neither the selection nor the pins.
    if (_areaDraft.value != null) return
    if (multiSelect.value) {
        if (mapFrames.replay.value == null) togglePin(hex)
    } else {
        reselect(hex)
        if (untilAnswered) return
        _isSidebarOpen.value = false
        // The camera moves only when the newest cached frame has this plane on screen. Otherwise
        // the plane is only selected.
        frames.replayCache.lastOrNull()?.onScreen?.find { it.hex == hex }?.let { plane ->
            events.send(
                NativeMapEvents.MoveCamera(
                    MapOptions.Camera(plane.latitude, plane.longitude, 9.0)
                )
            )
        }
    }
}
