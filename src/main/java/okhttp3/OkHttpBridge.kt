@file:JvmName("OkHttpBridge")

package okhttp3

import android.content.Context
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.watch.ui.thumbnail.MapLibreLocationThumbnailRenderer

// `MultipartBody.Builder(context, dispatcherProvider)` is the name R8 merged the map thumbnail
// renderer's constructor into; the component builds the renderer through it. For the project's
// sources MultipartBody stands for the names below (no project code builds multipart bodies).
typealias MultipartBody = MultipartBodyNames

object MultipartBodyNames {
    @Suppress("FunctionName")
    fun Builder(
        context: Context,
        dispatcherProvider: DispatcherProvider,
    ): MapLibreLocationThumbnailRenderer = MapLibreLocationThumbnailRenderer(context, dispatcherProvider)
}

// `Headers.Builder(2, false)` is the name R8 merged Compose's vector PathBuilder into; the icon
// code builds its paths through it and hands `namesAndValues` (the path's nodes) to the image
// vector builder. `Headers.Companion.haversineDistanceM` is the merged great-circle distance.
// The files that call them import HeadersNames as Headers (a typealias of that name would also
// stand for the OkHttp class that responses return).
typealias `Headers$Builder` = HeadersBuilderForms

object HeadersNames {
    @Suppress("FunctionName")
    fun Builder(size: Int, unused: Boolean): HeadersBuilderForms = HeadersBuilderForms(size, unused)

    /** Reached as `Headers.Companion` (a typealias can't name a companion). */
    val Companion: HeadersCompanionForms get() = HeadersCompanionForms
}

object HeadersCompanionForms {
    fun haversineDistanceM(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double =
        eu.velrerio.apl.map.core.Geo.haversineDistanceM(lat1, lon1, lat2, lon2)
}

class HeadersBuilderForms(@Suppress("UNUSED_PARAMETER") size: Int, @Suppress("UNUSED_PARAMETER") unused: Boolean) {
    private val path = androidx.compose.ui.graphics.vector.PathBuilder()
    val namesAndValues: List<androidx.compose.ui.graphics.vector.PathNode> get() = path.nodes

    fun moveTo(x: Float, y: Float) { path.moveTo(x, y) }
    fun lineTo(x: Float, y: Float) { path.lineTo(x, y) }
    fun lineToRelative(dx: Float, dy: Float) { path.lineToRelative(dx, dy) }
    fun horizontalLineTo(x: Float) { path.horizontalLineTo(x) }
    fun horizontalLineToRelative(dx: Float) { path.horizontalLineToRelative(dx) }
    fun verticalLineTo(y: Float) { path.verticalLineTo(y) }
    fun verticalLineToRelative(dy: Float) { path.verticalLineToRelative(dy) }
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { path.curveTo(x1, y1, x2, y2, x3, y3) }
    fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) {
        path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)
    }
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) { path.reflectiveCurveTo(x1, y1, x2, y2) }
    fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
        path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
    }
    fun close() { path.close() }
}

/**
 * `ConnectionSpec$Builder` is the name R8 merged the map attribution parser's state into
 * (SubscriptionServerLine.build fills it); Java can name neither that nested class nor OkHttp's
 * own fields of it, so that code holds its state as this.
 */
class ConnectionSpecBuilderForms(@Suppress("UNUSED_PARAMETER") unused: Int) {
    @JvmField var cipherSuites: Any? = null
    @JvmField var tlsVersions: Any? = null
    @JvmField var tls: Boolean = false
    @JvmField var supportsTlsExtensions: Boolean = false
}
