/*
 * Serves thumbnails for a Coil fetch, trying the image loader's disk cache before rendering
 * anything. On a miss, rendering runs inside the queue's exclusive section. Inside that section
 * the cache is read a second time, so requests waiting on the same key reuse the first render. A
 * fresh render is written back as PNG, and the bitmap is returned whether or not storing succeeds.
 */
package eu.velrerio.apl.watch.ui.thumbnail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.disk.DiskCache
import coil3.fetch.FetchResult
import coil3.fetch.ImageFetchResult
import coil3.request.Options
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
 * Cache-aware thumbnail fetcher. On every request it:
 *
 * 1. Checks the image loader's disk cache (if reading is enabled).
 * 2. On miss, renders through [LocationThumbnailRenderQueue.runExclusive], checking the disk cache once more first.
 * 3. Stores the rendered bitmap in the disk cache (if writing is enabled).
 */
class ThumbnailRenderCache(
    private val queue: LocationThumbnailRenderQueue,
    private val dispatcherProvider: DispatcherProvider,
) {
    suspend fun fetch(
        key: String,
        options: Options,
        imageLoader: ImageLoader,
        renderBitmap: suspend () -> Bitmap,
    ): FetchResult? {
        // The disk cache becomes null when the policy disables reading or writing, and both
        // helpers treat null as "skip". With reading off and writing on, every call renders and
        // still stores.
        val readCache = imageLoader.diskCache?.takeIf { options.diskCachePolicy.readEnabled }
        val writeCache = imageLoader.diskCache?.takeIf { options.diskCachePolicy.writeEnabled }

        readFromDisk(readCache, key)?.let { return it }

        return try {
            queue.runExclusive {
                // Another request may have stored the thumbnail while this one was waiting
                readFromDisk(readCache, key) ?: renderAndStore(writeCache, key, renderBitmap)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown without the warning log, so cancelled requests do not
            // appear as failures.
            throw e
        } catch (e: Exception) {
            // Other failures are logged and then rethrown, never turned into a null result.
            log(TAG, WARN) { "failed $key: ${e.asLog()}" }
            throw e
        }
    }

    internal suspend fun readFromDisk(diskCache: DiskCache?, key: String): ImageFetchResult? {
        if (diskCache == null) return null
        val cached: Bitmap? = withContext(dispatcherProvider.IO) {
            // The snapshot is closed by use after decoding. If the stored data cannot be decoded,
            // the result is null and counts as a miss, which leads to a render.
            diskCache.openSnapshot(key)?.use { snapshot ->
                diskCache.fileSystem.read(snapshot.data) { BitmapFactory.decodeStream(this.inputStream()) }
            }
        }
        if (cached != null) {
            log(TAG) { "disk hit $key" }
            return ImageFetchResult(
                image = cached.asImage(),
                isSampled = false,
                dataSource = DataSource.DISK,
            )
        }
        return null
    }

    internal suspend fun renderAndStore(
        diskCache: DiskCache?,
        key: String,
        renderBitmap: suspend () -> Bitmap,
    ): ImageFetchResult {
        val rendered: Bitmap = renderBitmap()
        log(TAG) { "rendered $key" }
        if (diskCache != null) {
            withContext(dispatcherProvider.IO) {
                // A null editor skips storing, but the rendered bitmap is still returned.
                diskCache.openEditor(key)?.let { editor ->
                    try {
                        diskCache.fileSystem.write(editor.data) {
                            // PNG is lossless, so the quality value of 100 has no effect.
                            rendered.compress(Bitmap.CompressFormat.PNG, 100, outputStream())
                        }
                        // The snapshot opened by committing is closed at once because only the
                        // write is needed here.
                        editor.commitAndOpenSnapshot()?.close()
                    } catch (e: IOException) {
                        // On an I/O error the edit is aborted so that no partial entry is
                        // committed.
                        editor.abort()
                    }
                }
            }
        }
        // A fresh render is marked NETWORK to tell it apart from DISK hits.
        return ImageFetchResult(
            image = rendered.asImage(),
            isSampled = false,
            dataSource = DataSource.NETWORK,
        )
    }

    companion object {
        val TAG = logTag("Watch", "Thumbnail")
    }
}
