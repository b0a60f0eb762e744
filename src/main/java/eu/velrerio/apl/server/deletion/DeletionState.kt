package eu.velrerio.apl.server.deletion

import kotlin.coroutines.CoroutineContext

/** Where the deletion of this installation stands; kept across process deaths. */
enum class DeletionState {
    NONE,

    /** The server request was sent and not confirmed yet. */
    REQUEST_PENDING,

    /** The server confirmed; the local wipe is still to be done. */
    WIPE_PENDING,
}

/** The stored name; a missing or unknown value reads as [DeletionState.NONE]. */
internal fun String?.toDeletionState(): DeletionState =
    DeletionState.entries.firstOrNull { it.name == this } ?: DeletionState.NONE

internal fun DeletionState.toStoredValue(): String = name

/** Marks the coroutines of a running deletion operation; [ServerRequestGate] lets them through. */
object DeletionScope : CoroutineContext.Element, CoroutineContext.Key<DeletionScope> {
    override val key: CoroutineContext.Key<*> get() = this
}
