package eu.velrerio.apl.map.ui

import kotlinx.coroutines.CancellableContinuation

/**
 * Holds the continuation that waits for the map.
 */
class MapIdleContinuation(
    val cont: CancellableContinuation<*>,
)
