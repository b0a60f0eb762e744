/*
 * Continuation for a suspended BackgroundSyncSpecialMap1.collect call. Resuming records the
 * result, flags the label with its sign bit, and re-enters collect passing a null collector.
 */
package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.main.core.BackgroundSyncSpecialMap1
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OverlaySpecialMapContinuation(
    private val owner: BackgroundSyncSpecialMap1,
    c: Continuation<Any?>,
) : ContinuationImpl(c) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        this.label = this.label or Int.MIN_VALUE
        return owner.collect(null, this)
    }
}
