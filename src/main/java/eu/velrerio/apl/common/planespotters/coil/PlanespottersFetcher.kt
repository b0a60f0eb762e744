/*
 * Coil fetcher that turns an AircraftThumbnailQuery into an image. The Factory builds one fetcher
 * per request around the shared endpoint. fetch looks up the photo, downloads the chosen thumbnail
 * and decodes it, then wraps the result in a PlanespottersImage that carries the photographer and
 * link. Every failure surfaces as an IOException, which Coil reports as a failed load.
 */
package eu.velrerio.apl.common.planespotters.coil

import android.graphics.BitmapFactory
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.Options
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.planespotters.api.PlanespottersEndpoint
import java.io.IOException

/** Loads an aircraft's photo from the photo service, keeping its credit with the image. */
class PlanespottersFetcher(
    private val data: AircraftThumbnailQuery,
    private val options: Options,
    private val endpoint: PlanespottersEndpoint,
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // No photo by hex or by registration ends the load with an error instead of a placeholder
        // result.
        val photo = endpoint.findPhoto(data.hex, data.registration)
            ?: throw IOException("No photo for $data")
        val thumbnail = if (data.large) photo.thumbnailLarge else photo.thumbnail
        val bytes = endpoint.download(thumbnail.src)
        // decodeByteArray returns null for bytes it cannot decode, such as an HTML error page.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IOException("Undecodable image ${thumbnail.src}")
        log(TAG) { "fetched $data: ${photo.id} ${bitmap.width}x${bitmap.height}" }
        val meta = PlanespottersMeta(hex = data.hex, author = photo.photographer, link = photo.link)
        // isSampled is false because the bitmap was decoded at the size the service delivered,
        // with no downsampling.
        return ImageFetchResult(
            image = PlanespottersImage(options.context.resources, bitmap, meta).asImage(),
            isSampled = false,
            dataSource = DataSource.NETWORK,
        )
    }

    /**
     * Registered with the ImageLoader; each request gets its own fetcher bound to the one
     * endpoint.
     */
    class Factory(
        private val endpoint: PlanespottersEndpoint,
    ) : Fetcher.Factory<AircraftThumbnailQuery> {
        override fun create(data: AircraftThumbnailQuery, options: Options, imageLoader: ImageLoader): Fetcher =
            PlanespottersFetcher(data, options, endpoint)
    }

    companion object {
        private val TAG = logTag("Planespotters", "Fetcher")
    }
}
