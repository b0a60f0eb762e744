/*
 * Collects a flow whose pipeline is picked by classId when collection starts. Each call to collect
 * casts source and owner to the shape that case expects. It then either wraps the downstream
 * collector in a per-case collector object or applies a kotlinx.coroutines operator, and forwards
 * the results to the caller's collector. No state is kept between collections, so every collect
 * subscribes to source again. A classId that doesn't match the types of source and owner fails
 * with a ClassCastException only when the flow is collected, not when it is constructed.
 */
package eu.velrerio.apl.map.core

import eu.velrerio.apl.ar.ui.ArViewModel
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.main.core.`AircraftRepo$viewing$1`
import eu.velrerio.apl.main.core.`AircraftRepoExtensionsKt$getByHex$$inlined$map$1$2`
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.server.session.SessionStore
import eu.velrerio.apl.upgrade.ui.`UpgradeViewModel$special$$inlined$map$1$2`
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.`WatchListViewModel$special$$inlined$combine$1$3`
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__LimitKt$drop$2$1`
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.flow.takeWhile
import retrofit2.Retrofit

// One flow type shared by many call sites; classId selects how source and owner are combined.
class `MapSettings$special$$inlined$map$1`(val classId: Int, val source: Any?, val owner: Any?) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Cases 0 to 17 cast owner to a nullable type, so a null owner passes the cast. Cases 18
        // to 24 and the else branch cast to non-nullable function types, so they need a non-null
        // owner. Any classId outside 0..24, including negative values, falls into the else branch.
        when (classId) {
            // Each upstream value goes to a wrapper built from the downstream collector, owner and
            // a fixed integer. The same wrapper type is reused in cases 9 and 12 with other owners
            // and integers.
            0 -> (source as Flow<Any?>).collect(
                `MapSettings$special$$inlined$map$1$2`(collector, owner as MapSettings?, 0)
            )
            // Unlike the other wrapper cases, owner is passed through without a cast, so any type
            // is accepted here.
            1 -> (source as Flow<Any?>).collect(
                `FlowKt__LimitKt$drop$2$1`(collector, owner, 7)
            )
            2 -> {
                // combineTransform runs the transform only after every flow in the array has
                // emitted at least once. After that it runs again with the latest value of each
                // flow whenever any of them emits.
                val flows = source as Array<Flow<Any?>>
                // The transform object is cast to a suspend function type. If it does not
                // implement that type, the cast throws before anything is collected.
                val transform = `AircraftRepo$viewing$1`(null, owner as ArViewModel?, 1)
                    as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform(*flows, transform = transform).collect(collector)
            }
            3 -> (source as Flow<Any?>).collect(
                `FlowKt__LimitKt$drop$2$1`(collector, owner as Retrofit?, 9)
            )
            4 -> (source as Flow<Any?>).collect(
                `FlowKt__LimitKt$drop$2$1`(collector, owner as FlightRepo?, 10)
            )
            5 -> {
                val flows = source as Array<Flow<Any?>>
                val transform = `AircraftRepo$viewing$1`(null, owner as FeederListViewModel?, 4)
                    as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform(*flows, transform = transform).collect(collector)
            }
            // A SharedFlow never completes, so this collection ends only through cancellation or
            // an exception.
            6 -> (source as SharedFlow<Any?>).collect(
                `AircraftRepoExtensionsKt$getByHex$$inlined$map$1$2`(collector, owner as String?, 0)
            )
            7 -> (source as Flow<Any?>).collect(
                `AircraftRepoExtensionsKt$getByHex$$inlined$map$1$2`(collector, owner as String?, 1)
            )
            // A StateFlow delivers its current value to the wrapper at once. It then delivers only
            // values that differ from the previous one.
            8 -> (source as StateFlow<Any?>).collect(
                `FlowKt__LimitKt$drop$2$1`(collector, owner as MapFrames.Replay?, 16)
            )
            9 -> (source as StateFlow<Any?>).collect(
                `MapSettings$special$$inlined$map$1$2`(collector, owner as NativeMapViewModel?, 18)
            )
            10 -> {
                val flows = source as Array<Flow<Any?>>
                val transform = `AircraftRepo$viewing$1`(null, owner as SearchViewModel?, 7)
                    as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform(*flows, transform = transform).collect(collector)
            }
            11 -> {
                val flows = source as Array<Flow<Any?>>
                val transform = `AircraftRepo$viewing$1`(null, owner as SearchActionViewModel?, 8)
                    as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform(*flows, transform = transform).collect(collector)
            }
            12 -> (source as Flow<Any?>).collect(
                `MapSettings$special$$inlined$map$1$2`(collector, owner as SessionStore?, 28)
            )
            13 -> {
                val flows = source as Array<Flow<Any?>>
                val transform = `AircraftRepo$viewing$1`(null, owner as WatchRepo?, 10)
                    as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform(*flows, transform = transform).collect(collector)
            }
            14 -> (source as Flow<Any?>).collect(
                `FlowKt__LimitKt$drop$2$1`(collector, owner as WatchDatabase?, 18)
            )
            15 -> (source as Flow<Any?>).collect(
                `UpgradeViewModel$special$$inlined$map$1$2`(collector, owner as WatchHistoryRepo?, 9)
            )
            16 -> {
                val flows = source as Array<Flow<Any?>>
                val transform = `WatchListViewModel$special$$inlined$combine$1$3`(null, owner as WatchListViewModel?)
                    as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                combineTransform(*flows, transform = transform).collect(collector)
            }
            17 -> (source as Flow<Any?>).collect(
                `FlowKt__LimitKt$drop$2$1`(collector, owner as List<*>?, 20)
            )
            18 -> {
                // The action receives any exception thrown upstream and may emit fallback values.
                // Exceptions thrown by the downstream collector are not passed to it.
                val action = owner as suspend FlowCollector<Any?>.(Throwable) -> Unit
                (source as Flow<Any?>).catch(action).collect(collector)
            }
            19 -> {
                // The predicate gets the cause and an attempt count that starts at 0. Returning
                // true collects source again, and returning false rethrows the cause.
                val predicate = owner as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                (source as Flow<Any?>).retryWhen(predicate).collect(collector)
            }
            20 -> {
                // Collection stops at the first value for which the predicate returns false, and
                // that value is not emitted.
                val predicate = owner as suspend (Any?) -> Boolean
                (source as Flow<Any?>).takeWhile(predicate).collect(collector)
            }
            21 -> {
                // The initial accumulator is null, so null is always emitted first. For example,
                // an adding operation that treats null as 0, applied to source 1, 2, emits null,
                // 1, 3.
                val operation = owner as suspend (Any?, Any?) -> Any?
                (source as Flow<Any?>).runningFold(null as Any?, operation).collect(collector)
            }
            22 -> {
                // The first upstream value is emitted unchanged and then each running result
                // follows, so source 1, 2, 3 with addition emits 1, 3, 6. An empty source emits
                // nothing.
                val operation = owner as suspend (Any?, Any?) -> Any?
                (source as Flow<Any?>).runningReduce(operation).collect(collector)
            }
            23 -> {
                val flows = source as Array<Flow<Any?>>
                // Only flows[0] to flows[2] are used, and any extra elements are ignored. An array
                // with fewer than three elements throws an index exception.
                val transform = owner as suspend (Any?, Any?, Any?) -> Any?
                combine(flows[0], flows[1], flows[2], transform).collect(collector)
            }
            24 -> {
                val flows = source as Array<Flow<Any?>>
                // Four flows are combined here, and nothing is emitted until each of them has
                // produced a value.
                val transform = owner as suspend (Any?, Any?, Any?, Any?) -> Any?
                combine(flows[0], flows[1], flows[2], flows[3], transform).collect(collector)
            }
            else -> {
                // The else branch needs an array of at least five flows and a five-argument
                // transform.
                val flows = source as Array<Flow<Any?>>
                val transform = owner as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
                combine(flows[0], flows[1], flows[2], flows[3], flows[4], transform).collect(collector)
            }
        }
    }
}
