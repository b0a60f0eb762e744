package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Requests for an overlay catalog read outside the repo's own triggers. */
class OverlayRefreshSignal {
    // One pending request is enough: a burst collapses into a single read.
    private val pending = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val requests: SharedFlow<Unit> = pending.asSharedFlow()

    /** Asks for a catalog read; [reason] is the server's problem code that prompted it. */
    fun request(reason: String) {
        log(TAG) { "Catalog read requested: $reason" }
        pending.tryEmit(Unit)
    }

    private companion object {
        val TAG = logTag("Map", "Overlay", "Signal")
    }
}
