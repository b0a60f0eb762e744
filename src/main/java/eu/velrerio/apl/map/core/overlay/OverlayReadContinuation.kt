/*
 * Holds the saved state of a suspended OverlayRepo.read call: its channel, its state flow, the
 * last result and a label. On resume it stores the result, flags the label and re-enters read with
 * null arguments, so read continues from the saved state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

internal class OverlayReadContinuation(
    private val repo: OverlayRepo,
    c: Continuation<Any?>,
) : ContinuationImpl(c) {
    var channel: Channel<OverlayRepo.Trigger>? = null
    var stateFlow: MutableStateFlow<OverlayState?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // The sign bit marks this object as a resumed call rather than a fresh one.
        this.label = this.label or Int.MIN_VALUE
        return repo.read(null, null, this)
    }
}
