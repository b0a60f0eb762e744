@file:JvmName("OkHttpBridge")

package okhttp3

import android.content.Context
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.watch.ui.thumbnail.MapLibreLocationThumbnailRenderer

/**
 * `MultipartBody.Builder(context, dispatcherProvider)` is the name R8 merged the map thumbnail
 * renderer's constructor into: the component builds the renderer through it.
 */
@Suppress("FunctionName")
fun MultipartBody.Companion.Builder(
    context: Context,
    dispatcherProvider: DispatcherProvider,
): MapLibreLocationThumbnailRenderer = MapLibreLocationThumbnailRenderer(context, dispatcherProvider)
