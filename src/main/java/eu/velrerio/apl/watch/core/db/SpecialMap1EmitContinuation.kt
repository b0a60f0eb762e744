/*
 * Holds the state of a suspended emit on its owner, with a collector slot kept on the object
 * between calls. On resume it stores the result, sets the top bit of label to mark a resume, and
 * calls emit back with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__LimitKt$drop$2$1`
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SpecialMap1EmitContinuation(
    private val owner: `FlowKt__LimitKt$drop$2$1`,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var collector: FlowCollector<*>? = null
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
