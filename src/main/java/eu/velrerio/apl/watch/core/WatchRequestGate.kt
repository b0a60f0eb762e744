package eu.velrerio.apl.watch.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lets one live watch check talk to the server at a time: a second live check waits until the
 * first one has finished, so their pending operations never overlap.
 */
class WatchRequestGate {

    private val liveLock = Mutex()

    /** Runs [block] as the only live check in flight. */
    suspend fun <T> live(block: suspend () -> T): T = liveLock.withLock { block() }
}
