/*
 * Resumes ServerTransactionWriter.watches. It stores the incoming result, flags label with its top
 * bit so the call is seen as a resume, and keeps the database saved across the row load.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ServerTransactionWriterWatchesContinuation(
    private val writer: ServerTransactionWriter,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var database: WatchDatabase? = null
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return writer.watches(this)
    }
}
