package eu.velrerio.apl.map.ui

import android.graphics.Bitmap
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.map.ui.NativeMapViewLog.TAG
import eu.velrerio.apl.map.core.AircraftShapes

/**
 * Image ids take the form "apl-shape-<shapeId>". An empty shape set gives empty maps.
 */
internal fun renderShapeImages(shapes: AircraftShapes, density: Float): ShapeImages {
    val bitmaps = HashMap<String, Bitmap>()
    val dimensions = HashMap<String, Float>()
    for ((shapeId, outline) in shapes.shapes) {
        // A shape that fails to render is skipped instead of failing all images.
        try {
            val bitmap = render(outline, density)
            val imageId = "apl-shape-$shapeId"
            // Measure the rendered bitmap, then convert it into a distance field.
            dimensions[imageId] = bitmap.farthestOpaqueDp(density)
            bitmaps[imageId] = bitmap.toDistanceField()
        } catch (e: RuntimeException) {
            log(TAG, DEBUG) { "Shape $shapeId could not be drawn: $e" }
        }
    }
    return ShapeImages(bitmaps, dimensions)
}
