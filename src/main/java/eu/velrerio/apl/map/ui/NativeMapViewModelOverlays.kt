/*
 * Top-level helpers for the native map view model, each standalone and sharing no state. They
 * build the radius-limited AR aircraft query, log flow failures while treating cancellation as
 * quiet, and decide whether overlays are offered. They also turn overlay state into menu options
 * plus drawable tile specs, and reduce watch rollup rows into an hourly count chart.
 */
package eu.velrerio.apl.map.ui

import android.location.Location
import eu.velrerio.apl.ar.core.ArAircraftProvider
import eu.velrerio.apl.common.chart.ChartPoint
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapViewport
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.core.overlay.OverlaySpec
import eu.velrerio.apl.map.core.overlay.OverlayState
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.watch.core.db.server.WatchServerRollupEntity
import eu.velrerio.apl.watch.core.history.WatchCountChartData
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

internal fun ArAircraftProvider.aircraftQuery(location: Location, accessState: AccessState?): AircraftRepo.ViewingQuery.Ar {
    // The radius is the smaller of the provider range and the access limit, with 25 nm as the
    // limit when none is known; e.g. range 40 and no limit gives 25, while range 40 and limit 100
    // gives 40.
    val min = min(maxRangeNm, accessState?.limits?.maxRadiusNm ?: 25.0)
    val lat = location.latitude
    val lon = location.longitude
    return AircraftRepo.ViewingQuery.Ar(lat, lon, min)
}

// Cancellations are logged verbosely and swallowed, other failures are logged and rethrown.
internal fun <T> Flow<T>.logFailures(tag: String, label: () -> Any?): Flow<T> = catch { e ->
    val cancelled = if (CancellationException::class.isInstance(e)) {
        true
    } else {
        var root: Throwable = e
        // Walks to the deepest cause, so a cancellation wrapped in other exceptions is still
        // recognised; only that innermost cause is tested, not those in between.
        while (root.cause != null) root = root.cause!!
        // Reflection wraps the real failure, so the wrapped target is what gets checked.
        if (root is InvocationTargetException) root = root.targetException
        CancellationException::class.isInstance(root)
    }
    if (cancelled) {
        log(tag, Priority.VERBOSE) { "${label()} cancelled" }
        return@catch
    }
    // The original exception is logged and rethrown, not the unwrapped root.
    log(tag, Priority.ERROR) { "${label()} failed: ${e.asLog()}" }
    throw e
}

/**
 * False while the entitlement is still unknown (null), even if nothing blocks.
 */
internal fun overlaysOffered(entitlement: OverlayRepo.Entitlement?, block: OverlayState.Block?): Boolean =
    entitlement != null && entitlement.offersOverlays && block == null

internal fun overlays(
    state: OverlayState,
    enabledIds: Set<String>,
    serverEndpoint: ServerEndpoint,
): NativeMapViewModel.Overlays {
    val block = state.block
    val catalog = state.catalog
    // Options are listed only when overlays are offered and a catalog exists; a block also clears
    // each option's upgrade and availability flags.
    val options = if (!state.offered || catalog == null) {
        emptyList()
    } else {
        catalog.overlays.map { dto ->
            NativeMapViewModel.OverlayOption(
                dto.id,
                dto.title,
                dto.id in enabledIds,
                dto.access == "upgrade_required" && block == null,
                dto.status == "available" && block == null,
            )
        }
    }
    val backendOverlays = catalog?.overlays ?: emptyList()
    val baseUrl = serverEndpoint.baseUrl
    // Any block yields no specs; otherwise only enabled, available, allowed entries with a tile
    // template survive.
    val specs = if (block == null) {
        backendOverlays.mapNotNull { dto ->
            if (dto.id in enabledIds && dto.status == "available" && dto.access == "allowed") {
                val tileTemplate = dto.tiles ?: return@mapNotNull null
                // Raster needs only the tile size; vector needs both a source layer and a style,
                // and any other kind yields null.
                val drawing: OverlaySpec.Drawing? = when (dto.kind) {
                    "raster" -> OverlaySpec.Raster(dto.tileSize)
                    "vector" -> {
                        val layer = dto.sourceLayer
                        val style = dto.style
                        if (layer != null && style != null) {
                            OverlaySpec.Vector(
                                layer,
                                style.lineColor,
                                style.lineWidth,
                                style.fillColor,
                                style.fillOpacity,
                                style.labelProperty,
                                style.colorProperty,
                            )
                        } else {
                            null
                        }
                    }
                    else -> null
                }
                // Entries whose kind can't be drawn are dropped rather than failing.
                if (drawing == null) return@mapNotNull null
                // Trailing slashes on the base are stripped before the template is appended, e.g.
                // base "api/" with "/tiles" gives "api/tiles"; bounds are kept only when exactly
                // four values arrive, and attribution HTML is joined with spaces.
                OverlaySpec(
                    dto.id,
                    "${baseUrl.trimEnd('/')}$tileTemplate",
                    dto.minZoom,
                    dto.maxZoom,
                    dto.bounds?.takeIf { it.size == 4 }
                        ?.let { b -> OverlaySpec.Bounds(b[0], b[1], b[2], b[3]) },
                    dto.attribution.joinToString(" ") { attr -> attr.html },
                    drawing
                )
            } else null
        }
    } else emptyList()
    return NativeMapViewModel.Overlays(options, specs)
}

// Hourly peak aircraft counts for the current server revision of a watch
internal fun WatchHistoryRepo.countChart(
    rows: List<WatchServerRollupEntity>,
    revision: WatchHistoryRepo.ServerRevision,
): WatchCountChartData {
    // A null revision matches nothing, giving an empty chart. Rows with no aircraft and coverage
    // "none" are dropped as gaps. Each hour keeps its highest count, sorted by hour; e.g. hour 5
    // with counts 3 and 7 gives the point (5, 7.0).
    val points = rows
        .filter { it.serverWatchId == revision.serverWatchId && revision.revision != null && it.revision == revision.revision }
        .filter { !(it.aircraftCount <= 0 && it.coverage == "none") }
        .groupBy { it.hour }
        .entries
        .sortedBy { it.key }
        .map { (hour, hourRows) -> ChartPoint(hour, hourRows.maxOf { it.aircraftCount }.toDouble()) }
    return WatchCountChartData(points)
}
