/*
 * A suspend block that reads every watch row and turns the rows into watches. Label 0 starts the
 * load, label 1 continues after a suspended load, and label 2 returns the converted list after a
 * suspended conversion. spilledDatabase keeps the database across the load and is cleared before
 * the conversion runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

@Suppress("RedundantSuspendModifier")
internal class SnapshotBlock(
    private val database: WatchDatabase,
    continuation: Continuation<Any?>?,
) : SuspendLambda(1, continuation), Function1<Continuation<Any?>, Any?> {
    var spilledDatabase: WatchDatabase? = null
    var label: Int = 0

    /**
     * Each call runs a new instance bound to p1, so it starts at label 0 instead of reusing this
     * block's state.
     */
    override fun invoke(p1: Continuation<Any?>): Any? {
        return SnapshotBlock(database, p1).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val dbBlock = this
        val freezeDb: WatchDatabase
        val watches: Any?
        when (dbBlock.label) {
            0 -> {
                result.getOrThrow()
                val watchDao: WatchDao_Impl = database.watchDao
                dbBlock.spilledDatabase = database
                dbBlock.label = 1
                // The block passes itself as the continuation, so a load that suspends resumes it
                // at label 1.
                val loaded = suspend { watchDao.getAll() }.startCoroutineUninterceptedOrReturn(dbBlock)
                if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                freezeDb = database
                watches = loaded
            }
            1 -> {
                freezeDb = dbBlock.spilledDatabase as WatchDatabase
                watches = result.getOrThrow()
            }
            2 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        dbBlock.spilledDatabase = null
        dbBlock.label = 2
        return freezeDb.toWatches(watches as List<*>, dbBlock)
    }
}
