package eu.velrerio.apl.common.location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

/**
 * Runs the blocking [block] in [scope] on [context] and waits at most [timeout] for it: its
 * outcome, or null when it took longer. A block that overruns finishes in [scope], without
 * holding up the caller.
 */
suspend fun <T> awaitBounded(
    scope: CoroutineScope,
    context: CoroutineContext,
    timeout: Duration,
    block: () -> T,
): Result<T>? {
    val outcome = scope.async(context) { runCatching(block) }
    return withTimeoutOrNull(timeout) { outcome.await() }
}
