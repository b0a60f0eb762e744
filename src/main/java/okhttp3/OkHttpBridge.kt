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
