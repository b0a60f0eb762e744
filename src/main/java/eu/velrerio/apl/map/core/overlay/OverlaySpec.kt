package eu.velrerio.apl.map.core.overlay

/**
 * How one overlay layer family is drawn: [Raster] tiles become a single raster layer, [Vector]
 * tiles (one source-layer of features) get a fill, a line outline and, when [Vector.labelProperty]
 * is set, a label layer.
 *
 * The source and layer ids are derived from [id], so the same overlay always maps to the same
 * map source and layers.
 *
 * [Vector.colorProperty] names the feature property the colors are taken from instead of the
 * fixed colors, when set.
 */
data class OverlaySpec(
    val id: String,
    val tiles: String,
    val minZoom: Int,
    val maxZoom: Int,
    val bounds: Bounds?,
    val attribution: String,
    val drawing: Drawing,
) {
    data class Bounds(val west: Double, val south: Double, val east: Double, val north: Double)

    sealed interface Drawing
    data class Raster(val tileSize: Int) : Drawing
    data class Vector(
        val sourceLayer: String,
        val lineColor: String,
        val lineWidth: Double,
        val fillColor: String,
        val fillOpacity: Double,
        val labelProperty: String?,
        val colorProperty: String?,
    ) : Drawing

    /**
     * Id "a" always yields "apl-overlay-a", which also prefixes every layer id.
     */
    val sourceId: String get() = "apl-overlay-$id"

    /**
     * Order is fill, line, then label, and the label id exists only when labelProperty is set.
     * Example: id "a" gives apl-overlay-a-fill and apl-overlay-a-line.
     */
    val layerIds: List<String>
        get() = when (drawing) {
            is Raster -> listOf("$sourceId-raster")
            is Vector -> listOf(
                "$sourceId-fill",
                "$sourceId-line",
                "$sourceId-label".takeIf { drawing.labelProperty != null },
            ).filterNotNull()
        }
}
