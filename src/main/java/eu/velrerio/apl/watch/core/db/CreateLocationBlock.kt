/*
 * Creates a location inside a Room transaction as a resumable suspend block that takes a
 * CoroutineScope. The first run, at label 0, logs the request, checks the altitude band, builds a
 * CreateLocationTransaction and starts roomDb.withTransaction with this block as its continuation.
 * If the transaction suspends, it later resumes the block at label 1, and that branch hands back
 * the transaction's outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import androidx.room.withTransaction
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

@Suppress("RedundantSuspendModifier")
internal class CreateLocationBlock(
    private val latitude: Double,
    private val longitude: Double,
    private val radiusInMeters: Float,
    private val database: WatchDatabase,
    private val minAltitudeFt: Int?,
    private val maxAltitudeFt: Int?,
    private val locationLabel: String,
    private val note: String,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0

    /**
     * Returns a fresh copy with the same arguments, bound to completion, so each run starts at
     * label 0 with its own state.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return CreateLocationBlock(
            latitude,
            longitude,
            radiusInMeters,
            database,
            minAltitudeFt,
            maxAltitudeFt,
            locationLabel,
            note,
            completion as Continuation<Any?>,
        )
    }

    /**
     * create ignores the scope, and the new copy starts at once with a success value.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as CreateLocationBlock).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> result.getOrThrow()
            // Resumed with the outcome of the transaction
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The message string is only built when some receiver is registered.
        if (Logging.hasReceivers) {
            Logging.logInternal(
                Priority.DEBUG,
                WatchDatabase.TAG,
                "createLocation($latitude, $longitude, $radiusInMeters, " +
                    "$minAltitudeFt..$maxAltitudeFt, $locationLabel, $note)"
            )
        }
        // This check runs before the transaction is built, so if it throws, no transaction is
        // started.
        database.requireAltitudeBand(minAltitudeFt, maxAltitudeFt)
        val roomDb = database.getDatabase()
        val transaction = CreateLocationTransaction(
            latitude,
            longitude,
            radiusInMeters,
            database,
            minAltitudeFt,
            maxAltitudeFt,
            note,
            locationLabel,
            null,
        )
        // The label is set before the transaction starts. A resume after suspension then returns
        // the outcome instead of running the body, and the insert, a second time.
        label = 1
        return suspend { roomDb.withTransaction(transaction as suspend () -> Any?) }
            .startCoroutineUninterceptedOrReturn(this)
    }
}
