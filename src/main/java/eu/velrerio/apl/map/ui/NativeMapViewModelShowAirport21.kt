package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapOptions.Camera

/**
 * Moves the map camera to the given position.
 */
internal suspend fun NativeMapViewModel.moveCameraTo(camera: Camera) {
    // Delegates directly, so the camera is passed on unchanged.
    moveCamera(camera)
}
