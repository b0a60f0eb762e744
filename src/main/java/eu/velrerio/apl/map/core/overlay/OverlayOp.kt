package eu.velrerio.apl.map.core.overlay

/**
 * One step of bringing the map style's overlays in line with the wanted ones, on [spec]'s source
 * or layers, as `applyOverlays` runs them.
 */
sealed class OverlayOp {
    abstract val spec: OverlaySpec

    /** Takes [spec]'s layers off the style. */
    data class RemoveLayers(override val spec: OverlaySpec) : OverlayOp()

    /** Takes [spec]'s source off the style. */
    data class RemoveSource(override val spec: OverlaySpec) : OverlayOp()

    /** Adds [spec]'s tile source. */
    data class AddSource(override val spec: OverlaySpec) : OverlayOp()

    /** Adds [spec]'s layers below [belowLayerId] (below the watch zones without one). */
    data class AddLayers(override val spec: OverlaySpec, val belowLayerId: String?) : OverlayOp()
}
