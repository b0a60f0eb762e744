package eu.velrerio.apl.watch.ui

import androidx.compose.ui.graphics.vector.ImageVector
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant

/** The watch list helpers under the static name the compiled callers use. */
object RadiusStops {
    @JvmStatic
    fun lastSeenAt(status: Watch.Status, historyLastSeenAt: Instant?): Instant? =
        eu.velrerio.apl.watch.ui.lastSeenAt(status, historyLastSeenAt)

    @JvmStatic
    fun getType(status: Watch.Status): WatchListViewModel.WatchType = status.type

    @JvmStatic
    fun getIcon(type: WatchListViewModel.WatchType): ImageVector = type.icon
}
