/*
 * Holds the state of a suspended UpgradeViewModelSpecialMap12.emit call. On resume it saves the
 * result, sets the top bit of label to mark a resume, and calls emit back with itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.upgrade.ui.UpgradeViewModelSpecialMap12
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("unused")
class SpecialMap2EmitContinuation(
    private val owner: UpgradeViewModelSpecialMap12,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
