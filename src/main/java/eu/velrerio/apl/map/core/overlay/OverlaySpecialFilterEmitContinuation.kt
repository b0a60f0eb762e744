/*
 * Continuation for a suspended emit on MapSettingsSpecialMap12. On resume it stores the result,
 * sets the label's sign bit to mark a resumption, and calls owner.emit again with a null value.
 */
package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.map.core.MapSettingsSpecialMap12
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OverlaySpecialFilterEmitContinuation(
    private val owner: MapSettingsSpecialMap12,
    c: Continuation<Any?>,
) : ContinuationImpl(c) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        this.label = this.label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
