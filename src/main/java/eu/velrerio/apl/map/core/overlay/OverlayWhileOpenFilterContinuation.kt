/*
 * Continuation for a suspended collect on WatchDatabaseSpecialMap2. On resume it records the
 * result, sets the label's sign bit to mark a resumption, and re-enters owner.collect with a null
 * collector.
 */
package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.watch.core.db.WatchDatabaseSpecialMap2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OverlayWhileOpenFilterContinuation(
    private val owner: WatchDatabaseSpecialMap2,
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
