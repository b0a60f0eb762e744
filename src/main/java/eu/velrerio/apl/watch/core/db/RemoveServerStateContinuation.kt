/*
 * Holds the state of a suspended removeServerState call: the saved set, server DAO and instant,
 * plus its label and result. On resume it stores the result, sets the top bit of label to mark a
 * resume, and calls removeServerState back with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.watch.core.db.server.WatchServerDao_Impl
import java.time.Instant
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RemoveServerStateContinuation(
    private val database: WatchDatabase,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var set: Set<*>? = null
    var serverDao: WatchServerDao_Impl? = null
    var instant: Instant? = null
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return database.removeServerState(null, this)
    }
}
