package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.SavedCamera
import kotlinx.coroutines.flow.first

/**
 * The camera the map was last left at, where the map is to open there
 * ([eu.velrerio.apl.map.core.MapSettings.isRestoreLastViewEnabled]); null otherwise or before one
 * was saved.
 */
internal suspend fun NativeMapViewModel.savedCamera(): MapOptions.Camera? {
    if (!mapSettings.isRestoreLastViewEnabled.flow.first()) return null
    val saved = mapSettings.savedCamera() ?: return null
    return MapOptions.Camera(saved.lat, saved.lon, saved.zoom)
}

/** Keeps [camera], where the camera came to rest, for the next opening of the map. */
internal suspend fun NativeMapViewModel.saveCamera(camera: MapOptions.Camera) =
    mapSettings.saveCamera(SavedCamera(camera.lat, camera.lon, camera.zoom))
