/*
 * Holds the state of a suspended MapSettingsSpecialMap1.collect call. On resume it stores the
 * result, sets the top bit of label to mark a resume, and calls collect back with itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.map.core.MapSettingsSpecialMap1
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("unused")
class SpecialMap1Continuation(
    private val owner: MapSettingsSpecialMap1,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.collect(null, this)
    }
}
