package eu.velrerio.apl.common.flow

import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn

/** Logs the start, the values, the end and a failure of this flow under [tag], naming it by [identifier]. */
fun <T> Flow<T>.setupCommonEventHandlers(tag: String, identifier: () -> String): Flow<T> = this
    .onStart { log(tag, VERBOSE) { "${identifier()}.onStart()" } }
    .onEach { log(tag, VERBOSE) { "${identifier()}.onEach(): $it" } }
    .onCompletion { cause ->
        when (cause) {
            null -> log(tag, VERBOSE) { "${identifier()}.onCompletion()" }
            is CancellationException -> log(tag, VERBOSE) { "${identifier()}.onCompletion(): cancelled" }
            else -> log(tag, WARN) { "${identifier()}.onCompletion(): ${cause.asLog()}" }
        }
    }

/** Shares this flow in [scope] while it has collectors, replaying the last value to new ones. */
fun <T> Flow<T>.replayingShare(scope: CoroutineScope): SharedFlow<T> =
    shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

/** One-off events: each is buffered until a collector takes it, and is delivered once. */
class SingleEventFlow<T> : Flow<T> {
    private val events = Channel<T>(capacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun tryEmit(value: T): Boolean = events.trySend(value).isSuccess

    suspend fun emit(value: T) = events.send(value)

    /** The channel form of [emit]. */
    suspend fun send(value: T) = emit(value)

    override suspend fun collect(collector: FlowCollector<T>) = events.receiveAsFlow().collect(collector)
}
