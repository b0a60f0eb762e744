/*
 * Gives a server transaction block the server DAO and the full list of local watches. Loading the
 * watches takes two steps: reading all watch rows, then turning them into Watch objects with
 * toWatches. The internal watches(impl) runs these steps as a resumable state machine. Its label
 * records the step reached, and its continuation keeps the database across the first suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.watch.core.db.server.WatchServerDao_Impl
import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import eu.velrerio.apl.watch.core.types.Watch
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** The writer under the names the sync code uses. */
typealias WatchDatabaseServerWriter = ServerTransactionWriter
typealias WatchDatabaseServerTransactionWriter = ServerTransactionWriter

/**
 * What a [WatchDatabase.serverTransaction] block runs on: the server DAO and the assembled watches.
 */
class ServerTransactionWriter(
    private val database: WatchDatabase,
) {
    /**
     * Fetched once from the Room database when the writer is built.
     */
    val server: WatchServerDao_Impl = database.getDatabase().server()

    /** Every local watch, assembled from its rows. */
    suspend fun watches(): List<Watch> = database.toWatches(database.watchDao.getAll())

    internal fun watches(impl: ContinuationImpl): Any? {
        // Reuse the continuation when this call resumes a suspended run
        val continuation = if (
            impl is ServerTransactionWriterWatchesContinuation && (impl.label and Int.MIN_VALUE) != 0
        ) {
            // A resume arrives with the top bit of label set. For label 1 that is -2147483647, and
            // subtracting Int.MIN_VALUE gives back 1. A fresh call gets a new continuation at
            // label 0.
            impl.label -= Int.MIN_VALUE
            impl
        } else {
            ServerTransactionWriterWatchesContinuation(this, impl)
        }
        val database: WatchDatabase
        val watchEntities: Any?
        when (continuation.label) {
            0 -> {
                continuation.result.getOrThrow()
                database = this.database
                val watchDao: WatchDao_Impl = database.watchDao
                continuation.database = database
                continuation.label = 1
                val loaded = suspend { watchDao.getAll() }.startCoroutineUninterceptedOrReturn(continuation)
                // When the load suspends, the marker is passed up. The load later resumes the
                // continuation, which calls back in at label 1.
                if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                watchEntities = loaded
            }
            1 -> {
                database = continuation.database as WatchDatabase
                watchEntities = continuation.result.getOrThrow()
            }
            2 -> return continuation.result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Cleared so the continuation does not hold the database while toWatches runs.
        continuation.database = null
        continuation.label = 2
        // If toWatches suspends, the resume comes in at label 2 and returns its list directly.
        return database.toWatches(watchEntities as List<*>, continuation)
    }
}
