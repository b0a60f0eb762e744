package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.watch.core.WatchLimitReachedException

/**
 * Sealed, so an exhaustive when over these events must handle every subtype; adding an event
 * breaks such a when until the new case is covered. Internal keeps the set visible only inside
 * this module. Only MoveCamera has defaults: an event built with just a camera keeps the zoom,
 * follows no aircraft and has zoomAtLeast set to true.
 */
internal sealed interface NativeMapEvents {
    /** Only [shown] of the [requested] pinned items are displayed. */
    data class PinnedTruncated(val requested: Int, val shown: Int) : NativeMapEvents

    /** Move the map camera, optionally following a jump of the given aircraft. */
    data class MoveCamera(
        val camera: MapOptions.Camera,
        val keepZoom: Boolean = true,
        val followJumpOf: NativeMapViewModel.Selected.Aircraft? = null,
        val zoomAtLeast: Boolean = true,
    ) : NativeMapEvents {
        /** A move that follows a jump of [followJumpOf], with the default zoom handling. */
        constructor(camera: MapOptions.Camera, followJumpOf: NativeMapViewModel.Selected.Aircraft?) :
            this(camera, true, followJumpOf, true)
    }

    /**
     * Fit a viewport box around the hovered aircraft and its historic track.
     * [aroundHistory] is the loaded trace to include, if any.
     */
    data class FitBounds(
        val south: Double,
        val west: Double,
        val north: Double,
        val east: Double,
        val aroundHistory: MapFrames.Replay?,
    ) : NativeMapEvents

    /** Open the bottom sheet in its intermediate (peek) state for a map-hovered item. */
    data class PeekSheet(val selection: NativeMapViewModel.Selected) : NativeMapEvents

    /** Expand the bottom sheet fully into list mode for a tapped map item. */
    data class ExpandSheet(
        val selection: NativeMapViewModel.Selected,
        val listPosition: SheetListPosition,
    ) : NativeMapEvents

    /** Hand an aircraft share link to the platform share sheet. */
    data class ShareAircraft(val text: String) : NativeMapEvents

    /** Ask the host for foreground-location permission. */
    data object RequestLocationPermission : NativeMapEvents

    /** User asked for location but the OS denied the permission. */
    data object LocationUnavailable : NativeMapEvents

    /** The location-based watch cannot be created from the map. */
    data object LocationWatchNotAllowed : NativeMapEvents

    /** Scrub: the history could not be loaded; [reason] tells why. */
    data class HistoryUnavailable(val reason: Reason) : NativeMapEvents {
        /**
         * Adding a constant here likewise breaks every exhaustive when over Reason that lacks an
         * else branch.
         */
        enum class Reason { NO_ACCESS, LIMIT_REACHED, UPDATE_REQUIRED, FAILED }
    }

    /** Scrub: the selected window holds no history points. */
    data object HistoryEmpty : NativeMapEvents

    /** Hover watch: a watch was created for the hovered aircraft. */
    data class WatchAdded(val watchId: String, val label: String) : NativeMapEvents

    /** Hover watch: the watch slot pool is full. */
    data class WatchLimitReached(val error: WatchLimitReachedException) : NativeMapEvents
}
