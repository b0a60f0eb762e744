package eu.velrerio.apl.watch.ui.thumbnail

import android.graphics.Bitmap
import android.graphics.PointF

class MapLibreLocationThumbnailRenderer {

    /**
     * Keeps the center and north points with the bitmap they were taken from.
     */
    class AreaSnapshot(
        val bitmap: Bitmap,
        val center: PointF,
        val north: PointF,
    )
}
