package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.Sighting
import eu.velrerio.apl.map.ui.NativeMapViewModel.Selected
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits up to [frameWait] for a frame that answers [hex], then centres the map on the plane, or
 * on its newest known sighting when it is not on screen, as long as [hex] is still the followed
 * selection and no replay is running.
 */
internal suspend fun NativeMapViewModel.startFollow(frameWait: Long, hex: String, untilAnswered: Boolean) {
    // On timeout nothing moves. Frames from a replay or for another selected hex never match.
    val frame = withTimeoutOrNull(frameWait) {
        frames.first {
            // With untilAnswered, a frame must also show the plane, a sighting, or mark this hex
            // as missing.
            it.selectedHex == hex && it.replay == null &&
                (!untilAnswered || it.selected != null || it.selectedSighting != null ||
                    it.selectedMissing == hex)
        }
    } ?: return
    frame.selected?.let { on ->
        // On-screen plane: only zoom in to 9.0, never out.
        val currentZoom = cameraIdle.value?.second?.zoom ?: _initialCamera.value?.zoom
        if (currentZoom != null && currentZoom < 9.0) {
            val aircraft = selection.value as? Selected.Aircraft
            // These are checked again after the wait, because follow, selection or replay may have
            // changed meanwhile.
            if (follow.value && aircraft?.hex == hex && mapFrames.replay.value == null) {
                events.send(
                    NativeMapEvents.MoveCamera(
                        MapOptions.Camera(on.latitude, on.longitude, 9.0),
                        aircraft
                    )
                )
            }
        }
        return
    }
    // Not on screen: use the newer of the last-seen marker and the roster position.
    val markerSighting = frame.selectedSighting
    val rosterSighting = aircraftRepo.findByHex(hex)?.let { ac ->
        val heading = ac.groundTrack.direction ?: ac.trackheading.direction
        // The roster gives a sighting only when both location and seen time are known.
        ac.location?.let { loc ->
            ac.positionSeenAt?.let { seenAt ->
                Sighting(loc.latitude, loc.longitude, seenAt.toEpochMilli(), heading)
            }
        }
    }
    // With no sighting from either source, there is nothing to centre on.
    val sighting = newestSighting(markerSighting, rosterSighting) ?: return
    // Gate on the same follow, selection and replay checks as the on-screen branch.
    val aircraft = selection.value as? Selected.Aircraft
    if (!follow.value || aircraft?.hex != hex || mapFrames.replay.value != null) return
    // Keep the current zoom, but never further out than 9.0.
    val target = maxOf(cameraIdle.value?.second?.zoom ?: 9.0, 9.0)
    events.send(
        NativeMapEvents.MoveCamera(
            MapOptions.Camera(sighting.latitude, sighting.longitude, target),
            aircraft
        )
    )
}
