@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.velrerio.apl.watch.core.db

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.sync.Mutex

/**
 * Suspension state of [WatchDatabase.withAllocation]: keeps the block and the held lock across suspension.
 */
internal class WatchDatabaseWithAllocationContinuation(
    private val database: WatchDatabase,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * Fields carry withAllocation's progress between suspensions. The mutex field holds the lock
     * taken before suspending.
     */
    var label: Int = 0
    var lambda: SuspendLambda? = null
    var mutex: Mutex? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // This is the raw result value: either the success value or the wrapped failure, for
        // withAllocation to read.
        this.result = result.value
        // Sets the sign bit on label before handing control back to withAllocation.
        label = label or Int.MIN_VALUE
        val withAllocation: suspend WatchDatabase.(suspend () -> Any?) -> Any? = WatchDatabase::withAllocation
        // Resumes withAllocation with this continuation; the block is restored from the saved state.
        return (withAllocation as (WatchDatabase, Any?, Continuation<Any?>) -> Any?)(database, null, this)
    }
}
