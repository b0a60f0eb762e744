/*
 * Turns a MapPointThumbnailQuery into a Coil image using the same renderer and cache types as
 * location thumbnails. Factory makes one fetcher per request, and fetch rejects points that cannot
 * be rendered. Otherwise it looks up the query's cache key, passing rendering to the cache as a
 * lambda.
 */
package eu.velrerio.apl.watch.ui.thumbnail

import coil3.ImageLoader
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.request.Options
import com.google.zxing.WriterException
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlin.math.abs

class MapPointThumbnailFetcher(
    private val data: MapPointThumbnailQuery,
    private val options: Options,
    private val imageLoader: ImageLoader,
    private val renderer: MapLibreLocationThumbnailRenderer,
    private val cache: ThumbnailRenderCache,
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        val key = data.cacheKey
        // The check passes only when the absolute latitude is within MAX_LATITUDE and both dp
        // sizes are positive; for example, latitude -85.1 has absolute value 85.1 and throws, and
        // a NaN latitude also fails because the comparison is false.
        if (!(abs(data.latitude) <= MAX_LATITUDE && data.widthDp > 0 && data.heightDp > 0)) {
            log(TAG, WARN) { "not renderable $key" }
            throw WriterException("Point beyond the map's latitude limit or empty size: $key")
        }

        return cache.fetch(key, options, imageLoader) {
            // Rendering happens only inside the lambda handed to the cache, along with this
            // request's options and image loader.
            renderer.render(data)
        }
    }

    class Factory(
        private val renderer: MapLibreLocationThumbnailRenderer,
        private val cache: ThumbnailRenderCache,
    ) : Fetcher.Factory<MapPointThumbnailQuery> {

        /**
         * Every fetcher it builds shares this factory's renderer and cache.
         */
        override fun create(
            data: MapPointThumbnailQuery,
            options: Options,
            imageLoader: ImageLoader,
        ): MapPointThumbnailFetcher = MapPointThumbnailFetcher(
            data = data,
            options = options,
            imageLoader = imageLoader,
            renderer = renderer,
            cache = cache,
        )

        companion object {
            // Reads the cache's tag when this factory class is loaded
            init {
                ThumbnailRenderCache.TAG
            }
        }
    }

    companion object {
        private val TAG = logTag("Watch", "Thumbnail", "Point")

        // Highest absolute latitude the map can show
        private const val MAX_LATITUDE = 85.05
    }
}
