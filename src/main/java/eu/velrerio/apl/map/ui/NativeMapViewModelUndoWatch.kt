/*
 * Suspending NativeMapViewModel extensions that act on one watch id: undoWatch clears the
 * quick-watch parts before deleting the boundary, and openFrames opens map frames in the device's
 * default time zone.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.watch.core.types.LocationWatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.time.ZoneId

internal suspend fun NativeMapViewModel.undoWatch(id: String) {
    quickWatch.parts.set(null)
    quickWatch.boundary.delete(id)
}

internal suspend fun NativeMapViewModel.cancelWatch(id: String) {
    // Only the first emission of watches is read, and an id with no matching LocationWatch does
    // nothing.
    watchRepo.watches.first()
        .filterIsInstance<LocationWatch>()
        .firstOrNull { it.base.id == id }
        ?.let { watch ->
            withContext(dispatcherProvider.Main) { sampleWatch(watch) }
        }
}

internal suspend fun NativeMapViewModel.openFrames(id: String) =
    mapFrames.open(id, ZoneId.systemDefault())
