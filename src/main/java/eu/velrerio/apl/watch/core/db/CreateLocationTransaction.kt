/*
 * Runs the location-watch insert as a SuspendLambda of one argument. create copies the captured
 * values onto a new continuation, and invoke starts that copy. invokeSuspend then moves from label
 * 0, where it builds and starts CreateLocationTask, to label 1, where it hands back the inserted
 * watch after a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.watch.core.db

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * The transaction body [CreateLocationBlock] runs: inserts the location watch through
 * [CreateLocationTask]. Label 0 is a fresh run and label 1 a resume carrying the inserted watch.
 */
internal class CreateLocationTransaction(
    private val latitude: Double,
    private val longitude: Double,
    private val radiusInMeters: Float,
    private val database: WatchDatabase,
    private val minAltitudeFt: Int?,
    private val maxAltitudeFt: Int?,
    private val note: String,
    private val locationLabel: String,
    continuation: Continuation<Any?>?,
) : SuspendLambda(1, continuation), Function1<Continuation<Any?>, Any?> {
    var label: Int = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return CreateLocationTransaction(
            latitude,
            longitude,
            radiusInMeters,
            database,
            minAltitudeFt,
            maxAltitudeFt,
            note,
            locationLabel,
            completion as Continuation<Any?>,
        )
    }

    /**
     * Each invoke works on a fresh copy made by create, so this instance's label never advances
     * and the same block can be started again.
     */
    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as CreateLocationTransaction).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            // On a fresh run, getOrThrow rethrows a failure that was passed in before any task is
            // built.
            0 -> result.getOrThrow()
            // Resumed with the inserted watch
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The task takes note first and the coordinates after it, unlike this class's constructor,
        // so keep the argument order matched when editing either one.
        val task = CreateLocationTask(
            note,
            latitude,
            longitude,
            radiusInMeters,
            minAltitudeFt,
            maxAltitudeFt,
            locationLabel,
            database,
        )
        // The label is set before the task starts. A resume after the task suspends then lands in
        // branch 1 and returns the watch, instead of building the task again and inserting a
        // second watch.
        label = 1
        // If the task finishes without suspending, this returns the inserted watch directly;
        // otherwise it returns the suspension marker and the result arrives later through
        // invokeSuspend.
        return suspend { task() }.startCoroutineUninterceptedOrReturn(this)
    }
}
