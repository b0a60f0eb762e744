/*
 * Implements one Flow whose collect behaviour is picked by an integer. Most branches cast the
 * stored source to a given flow type and collect it through a wrapping collector, built from the
 * downstream collector and a fixed integer tag. One branch emits the source itself as a single
 * value. The fallback branch treats the source as a three-argument function and runs it inside a
 * flow coroutine tied to the caller's continuation. The runtime type of source must match the
 * branch chosen by classId, or the cast throws ClassCastException.
 */
package eu.velrerio.apl.watch.core.db

import androidx.room.coroutines.`FlowUtil$createFlow$$inlined$map$1`
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModelMap
import eu.velrerio.apl.main.core.AircraftRepoMapCollector
import eu.velrerio.apl.main.core.BackgroundSyncMap
import eu.velrerio.apl.map.core.MapSettingsMap
import eu.velrerio.apl.map.core.MapSettingsMapCollector
import eu.velrerio.apl.map.ui.NativeMapViewModelMap
import eu.velrerio.apl.upgrade.ui.UpgradeViewModelMapCollector
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModelMap

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__LimitKt$drop$$inlined$unsafeFlow$1`
import kotlinx.coroutines.flow.`FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1`
import kotlinx.coroutines.flow.ReadonlyStateFlow
import kotlinx.coroutines.flow.SafeFlow
import kotlinx.coroutines.flow.internal.`ChannelFlow$collect$2`
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.FlowCoroutine

import okhttp3.CacheControl

// Several flow transformations in one class; classId selects which one runs.
class WatchDatabaseFlow(
    val classId: Int,
    val source: Any?,
) : Flow<Any?> {
    /**
     * Each call runs the chosen branch again against the same source, and nothing is kept between
     * calls.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Classes 0 to 13 all follow one pattern: cast the source, wrap the downstream collector,
        // then collect. For example, classId 3 casts source to NativeMapViewModelMap and wraps
        // collector with tag 10.
        when (classId) {
            0 -> {
                (source as `FlowUtil$createFlow$$inlined$map$1`).collect(UpgradeViewModelMapCollector(collector, 8))
            }
            1 -> {
                (source as `FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1`).collect(AircraftRepoMapCollector(collector, 1))
            }
            2 -> {
                (source as NativeMapViewModelMap).collect(AircraftRepoMapCollector(collector, 8))
            }
            3 -> {
                (source as NativeMapViewModelMap).collect(AircraftRepoMapCollector(collector, 10))
            }
            4 -> {
                (source as NativeMapViewModelMap).collect(AircraftRepoMapCollector(collector, 12))
            }
            5 -> {
                (source as ReadonlyStateFlow<*>).collect(AircraftRepoMapCollector(collector, 15))
            }
            6 -> {
                (source as FeederActionViewModelMap).collect(AircraftRepoMapCollector(collector, 21))
            }
            7 -> {
                (source as `FlowKt__LimitKt$drop$$inlined$unsafeFlow$1`).collect(MapSettingsMapCollector(collector, 7))
            }
            8 -> {
                (source as BackgroundSyncMap).collect(MapSettingsMapCollector(collector, 10))
            }
            9 -> {
                (source as MapSettingsMap).collect(MapSettingsMapCollector(collector, 12))
            }
            10 -> {
                (source as MapSettingsMap).collect(MapSettingsMapCollector(collector, 27))
            }
            11 -> {
                (source as SafeFlow<*>).collect(UpgradeViewModelMapCollector(collector, 2))
            }
            12 -> {
                (source as ChannelFlowTransformLatest<*, *>).collect(UpgradeViewModelMapCollector(collector, 13))
            }
            13 -> {
                (source as WatchDetailsViewModelMap).collect(UpgradeViewModelMapCollector(collector, 14))
            }
            14 -> {
                // Emits exactly one value and then finishes. The value may be null, since source
                // is Any?.
                collector.emit(source)
            }
            else -> {
                // Any classId outside 0 to 14, negatives included, reaches this branch.
                val operation = source as Function3<*, *, *>
                // Gives direct access to the caller's continuation, so the work can either resume
                // it later or return at once without suspending.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val coroutine = FlowCoroutine(continuation, continuation.context)
                    val result = CacheControl.Companion.startUndspatched(
                        coroutine,
                        true,
                        coroutine,
                        `ChannelFlow$collect$2`(operation, collector, null),
                    )
                    // Passing COROUTINE_SUSPENDED through makes the caller suspend. Any other
                    // result means the work finished synchronously, so Unit is returned.
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
        }
    }
}
