package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.overlay.OverlaySpec

import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.FillLayer
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.android.style.sources.Source
import org.maplibre.android.style.sources.TileSet
import org.maplibre.android.style.sources.VectorSource

// The map style's source and layers of an overlay, as `applyOverlays` adds them.

/** The overlay's tile source under [OverlaySpec.sourceId]: its tiles, zooms, bounds and credit. */
internal fun OverlaySpec.overlaySource(): Source {
    val tileSet = TileSet("2.2.0", tiles).also { set ->
        set.setMinZoom(minZoom.toFloat())
        set.setMaxZoom(maxZoom.toFloat())
        set.attribution = attribution
        bounds?.let { set.setBounds(it.west.toFloat(), it.south.toFloat(), it.east.toFloat(), it.north.toFloat()) }
    }
    return when (val shown = drawing) {
        is OverlaySpec.Raster -> RasterSource(sourceId, tileSet, shown.tileSize)
        is OverlaySpec.Vector -> VectorSource(sourceId, tileSet)
    }
}

/**
 * The overlay's layers, in [OverlaySpec.layerIds]' order: a raster layer, or a vector source
 * layer's fill, outline and (with a label property) labels, coloured by the feature's colour
 * property where the overlay names one.
 */
internal fun OverlaySpec.overlayLayers(): List<Layer> {
    val ids = layerIds
    return when (val shown = drawing) {
        is OverlaySpec.Raster -> listOf(RasterLayer(ids[0], sourceId))
        is OverlaySpec.Vector -> {
            val colorProperty = shown.colorProperty
            fun color(fixed: String): Expression =
                if (colorProperty == null) Expression.color(android.graphics.Color.parseColor(fixed))
                else Expression.coalesce(Expression.toColor(Expression.get(colorProperty)), Expression.color(android.graphics.Color.parseColor(fixed)))
            val fill = FillLayer(ids[0], sourceId).withProperties(
                PropertyFactory.fillColor(color(shown.fillColor)),
                PropertyFactory.fillOpacity(shown.fillOpacity.toFloat()),
            ).also { it.sourceLayer = shown.sourceLayer }
            val line = LineLayer(ids[1], sourceId).withProperties(
                PropertyFactory.lineColor(color(shown.lineColor)),
                PropertyFactory.lineWidth(shown.lineWidth.toFloat()),
            ).also { it.sourceLayer = shown.sourceLayer }
            val label = shown.labelProperty?.let { property ->
                SymbolLayer(ids[2], sourceId).withProperties(
                    PropertyFactory.textField(Expression.get(property)),
                ).also { it.sourceLayer = shown.sourceLayer }
            }
            listOfNotNull(fill, line, label)
        }
    }
}
