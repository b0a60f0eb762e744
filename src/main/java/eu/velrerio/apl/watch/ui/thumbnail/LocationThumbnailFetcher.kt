/*
 * Turns a LocationThumbnailQuery into a Coil image. Factory builds one fetcher per request and
 * hands it the renderer and cache it holds. fetch rejects any area whose circle would cross the
 * map's latitude limit, then looks up the query's cache key and passes rendering to the cache as a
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

class LocationThumbnailFetcher(
    private val data: LocationThumbnailQuery,
    private val options: Options,
    private val imageLoader: ImageLoader,
    private val renderer: MapLibreLocationThumbnailRenderer,
    private val cache: ThumbnailRenderCache,
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        val key = data.cacheKey
        val mapLatitude = data.latitude
        val radiusInMeters = data.radiusInMeters
        // The radius must be positive, and its span in degrees added to the absolute latitude must
        // stay within MAX_LATITUDE; for example, 50000 m is about 0.449 degrees, so latitude 84.5
        // passes with 84.949 and 84.7 fails with 85.149; a NaN radius fails too because NaN > 0f
        // is false.
        if (!(radiusInMeters > 0f && radiusInMeters / METERS_PER_DEGREE + abs(mapLatitude) <= MAX_LATITUDE)) {
            log(TAG, WARN) { "not renderable $key" }
            // Throwing here ends the fetch before the cache or renderer is reached.
            throw WriterException("Area beyond the map's latitude limit: $key")
        }

        // renderer.render is called only from the lambda given to the cache, together with this
        // request's options and image loader.
        return cache.fetch(key, options, imageLoader) {
            renderer.render(data)
        }
    }

    class Factory(
        private val renderer: MapLibreLocationThumbnailRenderer,
        private val cache: ThumbnailRenderCache,
    ) : Fetcher.Factory<LocationThumbnailQuery> {

        /**
         * Every fetcher it builds shares this factory's renderer and cache.
         */
        override fun create(
            data: LocationThumbnailQuery,
            options: Options,
            imageLoader: ImageLoader,
        ): LocationThumbnailFetcher = LocationThumbnailFetcher(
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
        private val TAG = logTag("Watch", "Thumbnail")

        // Approximate length of one degree of latitude in meters
        private const val METERS_PER_DEGREE = 111320.0

        // Highest absolute latitude the map can show
        private const val MAX_LATITUDE = 85.05
    }
}
