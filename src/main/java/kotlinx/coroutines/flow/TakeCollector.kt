/*
 * Routes every value emitted into one collector through the variant chosen by classId, with three
 * untyped captured values whose meaning changes per variant. Some variants are flow operators:
 * take a limited count, distinct by key, drop while a predicate holds, running fold, running
 * reduce and emission in another context. Others are UI and data sinks: interaction tracking,
 * cancel-and-relaunch jobs, map pruning, event toasts, server identity lookup, an hourly activity
 * grid and merging of per-hour aircraft states. Constructors only store fields, so each caller
 * must pass values of exactly the types its branch casts to.
 */
package kotlinx.coroutines.flow

import android.content.Context
import android.widget.Toast
import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.FloatingActionButtonElevationAnimatable
import androidx.compose.material3.`SliderState$drag$2`
import androidx.compose.material3.internal.AnchoredDragFinishedSignal
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScopeImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.datastore.core.`DataStoreImpl$data$1`
import androidx.navigation3.scene.Scene
import androidx.room.RoomDatabase
import androidx.work.impl.WorkerWrapper
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.R
import eu.velrerio.apl.common.chart.ChartState
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.flow.DynamicStateFlow
import eu.velrerio.apl.feeder.ui.add.AddFeederEvents
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.history.HourAircraftState
import eu.velrerio.apl.watch.core.history.HourCoverage
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import eu.velrerio.apl.watch.core.history.WatchActivityGrid.Day
import eu.velrerio.apl.watch.core.history.WatchActivityGrid.Slot
import eu.velrerio.apl.watch.core.history.WatchActivityGrid.State
import eu.velrerio.apl.watch.core.history.WatchActivityTimeline
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import eu.velrerio.apl.watch.core.history.WatchServerIdentity
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.flow.internal.CombineKt
import kotlinx.coroutines.internal.InlineList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.MutexImpl
import java.io.Serializable
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmClassMappingKt
import kotlin.jvm.internal.Ref

/**
 * Shared collector whose behaviour is selected by [classId]; the three
 * captured values are interpreted differently by each variant.
 */
@Suppress("UNCHECKED_CAST")
class TakeCollector : FlowCollector<Any?> {
    /**
     * Picks the branch in emit; two constructors fix it at 15 and 10, and any value outside 0 to
     * 14 falls to the else branch.
     */
    private val classId: Int
    /**
     * Per-variant state, such as a counter, list, context, accumulator reference, database or
     * zone; the branch that reads it defines its type.
     */
    private val consumed: Any?
    private val ownershipMarker: Any?
    private val thisFlow: Any?

    constructor(
        collector: FlowCollector<*>,
        context: CoroutineContext,
    ) {
        // Id 15 has no own branch, so emit hands each value to withContextUndispatched with this
        // context, its thread context elements and the wrapped collector stored in thisFlow.
        this.classId = 15
        this.consumed = context
        this.ownershipMarker = InlineList.threadContextElements(context)
        this.thisFlow = `StartedLazily$command$1`(collector, null, 16)
    }

    /**
     * General form where the first argument fills consumed and the second fills thisFlow.
     */
    constructor(consumed: Any?, thisFlow: Any?, ownershipMarker: Any?, classId: Int) {
        this.classId = classId
        this.consumed = consumed
        this.thisFlow = thisFlow
        this.ownershipMarker = ownershipMarker
    }

    /**
     * Branch 10: list gathers Complete states and ref receives states that are neither Loading nor
     * Complete; the model argument is not stored.
     */
    constructor(
        collector: FlowCollector<*>,
        @Suppress("UNUSED_PARAMETER") model: WatchDetailsViewModel,
        list: List<*>,
        ref: Ref.ObjectRef<*>,
    ) {
        this.classId = 10
        this.thisFlow = collector
        this.consumed = list
        this.ownershipMarker = ref
    }

    /**
     * Same fields as the general form, but the collector comes first and goes to thisFlow.
     */
    constructor(collector: FlowCollector<*>, consumed: Any?, ownershipMarker: Any?, classId: Int) {
        this.classId = classId
        this.thisFlow = collector
        this.consumed = consumed
        this.ownershipMarker = ownershipMarker
    }

    /**
     * Field order differs from the other constructors only in where the collector sits; it still
     * ends up in thisFlow.
     */
    constructor(consumed: Any?, ownershipMarker: Serializable?, collector: FlowCollector<*>, classId: Int) {
        this.classId = classId
        this.consumed = consumed
        this.ownershipMarker = ownershipMarker
        this.thisFlow = collector
    }

    override suspend fun emit(value: Any?) {
        when (this.classId) {
            // Raises the shared counter before testing it, so the value that brings the count to 1
            // or more goes to emitAbort together with ownershipMarker, while values seen below 1
            // are forwarded normally.
            0 -> {
                val count: Int = (this.consumed as Ref.IntRef).element + 1
                (this.consumed).element = count
                val flowCollector: FlowCollector<Any?> = this.thisFlow as FlowCollector<Any?>
                if (count >= 1) {
                    StateFlowKt.`emitAbort$FlowKt__LimitKt`(flowCollector, value, this.ownershipMarker)
                } else {
                    flowCollector.emit(value)
                }
            }
            // A true value stores the result of the predicate held in ownershipMarker, applied to
            // the transition's current and target state; a false value stores false without
            // calling it.
            1 -> {
                val instance = this.thisFlow as TransitionInstance
                if (value as Boolean) {
                    (this.consumed as ProduceStateScopeImpl<Boolean>).value = (this.ownershipMarker as MutableState<(Any?, Any?) -> Boolean>).value.invoke(instance.transitionState.currentState, instance.targetState)
                } else {
                    (this.consumed as ProduceStateScopeImpl<Boolean>).value = false
                }
            }
            // Keeps a list of interactions that are still in progress: each start event is added
            // and its matching Exit, Unfocus, Release or Cancel removes it.
            2 -> {
                val interaction = value as Interaction
                val arrayList: ArrayList<Interaction> = this.consumed as ArrayList<Interaction>
                if (interaction is HoverInteraction.Enter) {
                    arrayList.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    arrayList.remove(interaction.enter)
                } else if (interaction is FocusInteraction.Focus) {
                    arrayList.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    arrayList.remove(interaction.focus)
                } else if (interaction is PressInteraction.Press) {
                    arrayList.add(interaction)
                } else if (interaction is PressInteraction.Release) {
                    arrayList.remove(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    arrayList.remove(interaction.press)
                }
                // The newest remaining interaction drives the launched animation; an empty list
                // gives null.
                val last: Interaction? = arrayList.lastOrNull()
                val coroutineScope: CoroutineScope = this.thisFlow as CoroutineScope
                // A new coroutine is launched on the scope in thisFlow for every interaction,
                // including ones that leave the list unchanged.
                AwaitKt.`launch$default`(coroutineScope, null, null, `SliderState$drag$2`(this.ownershipMarker as FloatingActionButtonElevationAnimatable, last, null, 24), 3)
            }
            // Cancel-and-restart: the job started for the previous value is cancelled with
            // AnchoredDragFinishedSignal before work for the new value begins.
            3 -> {
                val objectRef: Ref.ObjectRef<Job?> = this.consumed as Ref.ObjectRef<Job?>
                val job: Job? = objectRef.element
                if (job != null) {
                    job.cancel(AnchoredDragFinishedSignal())
                    // Waiting for the old job to finish means two blocks from this collector never
                    // overlap.
                    job.join()
                }
                val coroutineScope2: CoroutineScope = this.thisFlow as CoroutineScope
                // UNDISPATCHED starts the block on the current thread up to its first suspension;
                // the job is stored so the next value can cancel it.
                objectRef.element = AwaitKt.`launch$default`(coroutineScope2, null, CoroutineStart.UNDISPATCHED, `DataStoreImpl$data$1`(this.ownershipMarker as Function2<Any?, Any?, Any?>, value, coroutineScope2, null, 15), 1)
            }
            // Keeps only entries whose key is the pair of the target state's class and its scene
            // key, pruning both the snapshot map and the float map.
            4 -> {
                val targetState = (this.consumed as TransitionInstance).targetState
                val pair = Pair(targetState!!::class, (targetState as Scene<*>).key)
                // Keys are copied into a list first so entries can be removed while looping.
                val keys = (this.thisFlow as SnapshotStateMap<Pair<Any?, Any?>, Any?>).keys.toList()
                for (element in keys) {
                    if (element != pair) {
                        (this.thisFlow as SnapshotStateMap<Pair<Any?, Any?>, Any?>).remove(element)
                    }
                }
                (this.ownershipMarker as MutableObjectFloatMap<Pair<Any?, Any?>>).removeIf { key, _ -> key != pair }
            }
            5 -> {
                val collector: FlowCollector<Any?> = this.thisFlow as FlowCollector<Any?>
                // Emits what performSuspending returns for the database and the function in
                // ownershipMarker.
                collector.emit(LeftSheetDelegate.performSuspending(this.consumed as RoomDatabase, true, false, this.ownershipMarker as Function1<Any?, Any?>))
            }
            // Routes to the Update overload below, which needs the extra locking.
            6 -> emit(value as DynamicStateFlow.Update<Any?>)
            7 -> {
                val addFeederEvents: AddFeederEvents = value as AddFeederEvents
                val context2: Context = this.consumed as Context
                // Each event either updates state or shows a short toast; an event type not listed
                // here throws.
                if (addFeederEvents is AddFeederEvents.ShowFeederPicker) {
                    (this.ownershipMarker as MutableState<Any?>).value = addFeederEvents.feeders
                } else if (addFeederEvents is AddFeederEvents.ShowLocalDetectionResult) {
                    val ordinal: Int = addFeederEvents.result.ordinal
                    // Result ordinal 0 shows the found message, 1 the not-found message, 2 the
                    // failure message; any other ordinal throws.
                    if (ordinal == 0) {
                        val string: String = context2.getString(R.string.feeder_list_local_feeder_found)
                        Toast.makeText(context2, string, 0).show()
                    } else if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw NoWhenBranchMatchedException()
                        }
                        Toast.makeText(context2, context2.getString(R.string.feeder_add_local_detection_failed_msg), 0).show()
                    } else {
                        Toast.makeText(context2, context2.getString(R.string.feeder_list_no_local_feeder_found), 0).show()
                    }
                } else if (addFeederEvents is AddFeederEvents.StopCamera) {
                    (this.thisFlow as MutableState<Boolean>).value = false
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            8 -> {
                // Converts the stored server state and number into a revision through the
                // repository in consumed.
                val pair2: Pair<WatchServerStateEntity?, Long?> = value as Pair<WatchServerStateEntity?, Long?>
                val entity: WatchServerStateEntity? = pair2.first
                val serverRevision: WatchHistoryRepo.ServerRevision =
                    (this.consumed as WatchHistoryRepo).toServerRevision(
                        entity,
                        pair2.second,
                    )
                val serverWatchId: String? = serverRevision.serverWatchId
                val revision: Long? = serverRevision.revision
                var watchServerIdentity: WatchServerIdentity? = null
                // An identity is built only when the entity, the server watch id and the revision
                // are all present, so downstream receives null otherwise.
                if (entity != null && serverWatchId != null && revision != null) {
                    watchServerIdentity = WatchServerIdentity(
                        this.ownershipMarker as String,
                        serverWatchId,
                        revision,
                        entity.installationId,
                    )
                }
                (this.thisFlow as FlowCollector<WatchServerIdentity?>).emit(watchServerIdentity)
            }
            // Builds a 7-day by 24-hour grid ending on the day of the instant in ownershipMarker.
            // For 14:37 it truncates to 14:00, starts six days earlier, and marks today's hours
            // after 14:00 NOT_YET and all other hours UNKNOWN.
            9 -> {
                val timeline: WatchActivityTimeline = value as WatchActivityTimeline
                val zoneId: ZoneId = this.consumed as ZoneId
                val currentHour: LocalDateTime =
                    (this.ownershipMarker as Instant).atZone(zoneId).toLocalDateTime().truncatedTo(
                        ChronoUnit.HOURS
                    )
                val firstDay: LocalDate = currentHour.toLocalDate().minusDays(6)
                val days = ArrayList<Array<Slot>>(7)
                for (dayIndex in 0 until 7) {
                    val date: LocalDate = firstDay.plusDays(dayIndex.toLong())
                    val slots = Array(24) { hour ->
                        Slot(
                            if (
                                LocalDateTime.of(date, LocalTime.of(hour, 0)).isAfter(currentHour)
                            ) {
                                State.NOT_YET
                            } else {
                                State.UNKNOWN
                            }
                        )
                    }
                    days.add(slots)
                }
                // Places each timeline cell by converting its hour into the zone; cells whose date
                // falls outside the seven days are dropped.
                timeline.cells.forEachIndexed { index, cell ->
                    val hourTime: LocalDateTime = timeline.hourAt(index).atZone(zoneId).toLocalDateTime()
                    val between: Int =
                        ChronoUnit.DAYS.between(firstDay, hourTime.toLocalDate()).toInt()
                    // between ranges 0 to 6, so a cell from the day before firstDay gives -1 and
                    // is skipped.
                    if (between >= 0 && between < days.size) {
                        val slots = days[between]
                        val hour: Int = hourTime.hour
                        val slot: Slot = slots[hour]
                        // Cell ordinals: 0 = active, 1 = inactive, 2 = unknown
                        val state: State =
                            when (cell.ordinal) {
                                0 -> State.ACTIVE
                                1 -> State.INACTIVE
                                2 -> State.UNKNOWN
                                else -> throw NoWhenBranchMatchedException()
                            }
                        val count: Int = timeline.counts[index]
                        val hours = listOf(timeline.hourAt(index))
                        // The state with the lower ordinal wins when merging into an existing slot
                        val preferred = if (slot.state.ordinal <= state.ordinal) slot else Slot(state, count, hours)
                        // Count keeps the larger value and hours are appended whichever state
                        // wins, so two cells that land in the same local hour both stay listed.
                        slots[hour] = Slot(
                            preferred.state,
                            Math.max(slot.count, count),
                            slot.hours + hours,
                        )
                    }
                }
                // Rows follow date order because index i is firstDay plus i days.
                val dayList = days.mapIndexed { index, slots ->
                    Day(
                        firstDay.plusDays(index.toLong()),
                        slots.toList(),
                    )
                }
                (this.thisFlow as FlowCollector<Any>).emit(
                    ChartState.Ready(WatchActivityGrid(dayList))
                )
            }
            // Complete states are only collected; each Loading state is emitted merged with all of
            // them, and any other state goes to the reference without being emitted.
            10 -> {
                val completed: MutableList<HourAircraftState.Complete> = this.consumed as MutableList<HourAircraftState.Complete>
                val state: HourAircraftState = value as HourAircraftState
                if (state is HourAircraftState.Loading) {
                    (this.thisFlow as FlowCollector<Any?>).emit(
                        HourAircraftState.Loading(
                            WatchDetailsViewModel.union(
                                completed.map { it.aircraft } + listOf(state.aircraft),
                            ),
                            state.provisional || completed.any { it.provisional },
                            minOf(
                                state.coverage,
                                completed.minOfOrNull { it.coverage } ?: HourCoverage.FULL,
                            ),
                        )
                    )
                } else if (state is HourAircraftState.Complete) {
                    completed.add(state)
                } else {
                    (this.ownershipMarker as Ref.ObjectRef<Any?>).element = state
                }
            }
            // Emits a value only when its key differs from the last emitted key under
            // areEquivalent; the NULL sentinel makes the first value always pass.
            11 -> {
                val distinctFlow = this.consumed as DistinctFlowImpl<Any?>
                val previousKey = this.ownershipMarker as Ref.ObjectRef<Any?>
                val key: Any? = distinctFlow.keySelector.invoke(value)
                if (previousKey.element === CombineKt.NULL ||
                    !distinctFlow.areEquivalent.invoke(previousKey.element, key)
                ) {
                    // The key is updated only on emission, so later values are compared with the
                    // last emitted key rather than the last one seen.
                    previousKey.element = key
                    (this.thisFlow as FlowCollector<Any?>).emit(value)
                }
            }
            // Drops values while the predicate returns true; the first false sets the flag, and
            // every later value is emitted without calling the predicate again.
            12 -> {
                if ((this.consumed as Ref.BooleanRef).element) {
                    (this.thisFlow as FlowCollector<Any?>).emit(value)
                } else if (!(this.ownershipMarker as suspend (Any?) -> Boolean).invoke(value)) {
                    (this.consumed as Ref.BooleanRef).element = true
                    (this.thisFlow as FlowCollector<Any?>).emit(value)
                }
            }
            // Running fold: each value is combined with the accumulator and the new accumulator is
            // emitted, so adding 1 and 2 to a start of 0 emits 1 then 3.
            13 -> {
                val accumulator: Ref.ObjectRef<Any?> =
                    this.consumed as Ref.ObjectRef<Any?>
                val invoke: Any? =
                    (this.ownershipMarker as suspend (Any?, Any?) -> Any?)
                        .invoke(
                            accumulator.element,
                            value,
                        )
                accumulator.element = invoke
                (this.thisFlow as FlowCollector<Any?>).emit(
                    (this.consumed).element
                )
            }
            // Running reduce: while the accumulator still holds the NULL sentinel the first value
            // becomes it unchanged, so adding 1, 2, 3 emits 1, 3, 6.
            14 -> {
                val accumulator: Ref.ObjectRef<Any?> = this.consumed as Ref.ObjectRef<Any?>
                accumulator.element =
                    if (accumulator.element !== CombineKt.NULL) {
                        (this.ownershipMarker as suspend (Any?, Any?) -> Any?)
                            .invoke(
                                accumulator.element,
                                value,
                            )
                    } else {
                        value
                    }
                (this.thisFlow as FlowCollector<Any?>).emit(
                    (this.consumed).element
                )
            }
            else -> {
                // Covers id 15 and any other unlisted id, emitting the value in the stored
                // context.
                CombineKt.withContextUndispatched(
                    this.consumed as CoroutineContext,
                    value,
                    this.ownershipMarker,
                    this.thisFlow as suspend (Any?) -> Any?,
                )
            }
        }
    }

    /**
     * Applies an update under the mutex held by thisFlow, sends the resulting State to the
     * producer channel and returns after storing the new value in consumed.
     */
    suspend fun emit(update: DynamicStateFlow.Update<Any?>) {
        val current = this.consumed as Ref.ObjectRef<Any?>
        val stateFlow = this.thisFlow as WorkerWrapper.Builder
        val mutex: Mutex = stateFlow.workSpec as MutexImpl
        val producer = this.ownershipMarker as ProducerCoroutine<Any?>
        // Locking before reading current.element keeps concurrent updates from working on the same
        // old value.
        mutex.lock()
        val newValue: Any? = try {
            try {
                val result = update.onModify(current.element)
                // Send happens while the lock is held, so states reach the channel in the same
                // order as the updates.
                producer._channel.send(DynamicStateFlow.State(result, null, update))
                result
            } catch (e: Exception) {
                val tag = stateFlow.foregroundProcessor as String?
                if (tag != null && Logging.hasReceivers) {
                    Logging.logInternal(
                        Priority.VERBOSE,
                        tag,
                        "Data modifying failed (onError=null): " + JvmClassMappingKt.asLog(e),
                    )
                }
                // Keep the previous value and report the failure downstream
                producer._channel.send(DynamicStateFlow.State(current.element, e, update))
                current.element
            }
        } finally {
            // Unlocking in finally releases the mutex even when the error path itself throws or
            // the coroutine is cancelled.
            mutex.unlock(null)
        }
        current.element = newValue
    }
}
