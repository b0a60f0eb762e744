/*
 * Serializes suspend blocks: runExclusive holds one mutex while its block runs, so blocks run one
 * at a time. Each block gets the fixed timeout, and one that overruns is cancelled and reported as
 * a WriterException.
 */
package eu.velrerio.apl.watch.ui.thumbnail

import com.google.zxing.WriterException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LocationThumbnailRenderQueue {

    private val timeout: Duration = DEFAULT_TIMEOUT
    private val mutex = Mutex()

    suspend fun <T> runExclusive(block: suspend () -> T): T {
        mutex.withLock {
            return withTimeoutOrNull(timeout) {
                block()
            } ?: throw WriterException("Rendering took longer than $timeout")
        }
    }

    private companion object {
        val DEFAULT_TIMEOUT: Duration = 30.toDuration(DurationUnit.SECONDS)
    }
}
