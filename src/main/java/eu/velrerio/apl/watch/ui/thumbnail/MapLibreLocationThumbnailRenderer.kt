/*
 * Both render overloads switch to the Default dispatcher and start from an opaque placeholder
 * sized as dp times density. They then draw one overlay: a translucent, outlined circle for a
 * location query or a solid dot for a map point. The area path carries its geometry in an
 * AreaSnapshot, and drawArea derives the radius from the centre and north points.
 */
package eu.velrerio.apl.watch.ui.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.withContext

/**
 * Renders the map thumbnails of location watches and map points. This build has no native map
 * snapshotter, so the map is a plain placeholder in the style's background colour; the watched
 * area's circle and the point's marker are drawn over it as the thumbnail shows them.
 */
class MapLibreLocationThumbnailRenderer(
    @Suppress("unused") private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) {

    /**
     * Centre and north are pixel positions within the bitmap, and their vertical distance is the
     * circle radius that drawArea uses.
     */
    class AreaSnapshot(
        val bitmap: Bitmap,
        val center: PointF,
        val north: PointF,
    )

    suspend fun render(query: LocationThumbnailQuery): Bitmap = withContext(dispatcherProvider.Default) {
        log(TAG) { "render(${query.cacheKey})" }
        val bitmap = placeholder(query.widthDp, query.heightDp, query.density, query.isDark)
        val center = PointF(bitmap.width / 2f, bitmap.height / 2f)
        // The area's circle fills the overlay, scaled as the thumbnail asks.
        val radiusPx = query.overlaySize * query.density * query.overlayScale / 2f
        /**
         * North sits radiusPx above the centre; for example, overlaySize 40, density 2 and scale 1
         * give 40 px, and drawArea gets 40 back.
         */
        val snapshot = AreaSnapshot(bitmap, center, PointF(center.x, center.y - radiusPx))
        drawArea(snapshot, query.isDark)
        snapshot.bitmap
    }

    suspend fun render(query: MapPointThumbnailQuery): Bitmap = withContext(dispatcherProvider.Default) {
        log(TAG) { "render(${query.cacheKey})" }
        val bitmap = placeholder(query.widthDp, query.heightDp, query.density, query.isDark)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = MARKER_COLOR }
        // The dot's radius is 6 dp, so density 3 gives 18 px.
        Canvas(bitmap).drawCircle(bitmap.width / 2f, bitmap.height / 2f, 6f * query.density, paint)
        bitmap
    }

    private fun placeholder(widthDp: Int, heightDp: Int, density: Float, isDark: Boolean): Bitmap {
        // Each side is truncated to whole pixels and kept at least 1 because createBitmap rejects
        // zero sizes; for example, 41 dp at density 1.5 gives 61 px, and 0 dp gives 1 px.
        val bitmap = Bitmap.createBitmap(
            (widthDp * density).toInt().coerceAtLeast(1),
            (heightDp * density).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888,
        )
        bitmap.eraseColor(if (isDark) DARK_BACKGROUND else LIGHT_BACKGROUND)
        return bitmap
    }

    private fun drawArea(snapshot: AreaSnapshot, isDark: Boolean) {
        val radius = snapshot.center.y - snapshot.north.y
        val canvas = Canvas(snapshot.bitmap)
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // Alpha 48 of 255 keeps the background visible through the fill, and the outline is
            // drawn after the fill so it sits on top.
            color = Color.argb(48, Color.red(MARKER_COLOR), Color.green(MARKER_COLOR), Color.blue(MARKER_COLOR))
        }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            color = if (isDark) Color.WHITE else MARKER_COLOR
        }
        canvas.drawCircle(snapshot.center.x, snapshot.center.y, radius, fill)
        canvas.drawCircle(snapshot.center.x, snapshot.center.y, radius, stroke)
    }

    private companion object {
        val TAG = logTag("Watch", "Thumbnail", "Renderer")
        val LIGHT_BACKGROUND = Color.rgb(0xEE, 0xEC, 0xE6)
        val DARK_BACKGROUND = Color.rgb(0x24, 0x26, 0x2B)
        val MARKER_COLOR = Color.rgb(0x1E, 0x6F, 0xD9)
    }
}
