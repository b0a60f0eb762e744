/*
 * Builds cold flows that pick, on each collection, one of several pipelines by classId.
 * Single-source branches hand the downstream collector to a wrapper together with an owner and a
 * kind. Array branches combine several flows and emit a combiner object built from their latest
 * values. Two branches add retry or take-while behaviour from a function passed as owner.
 * Construction does no work, so every collection runs the chosen branch again.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.material3.internal.MappedInteractionSource
import eu.velrerio.apl.ar.ui.ArViewModel
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.takeWhile
import retrofit2.Retrofit

// Shared flow wrapper; classId selects which source/owner pairing is collected.
class MapViewModelSpecialInlinedMap1(
    private val classId: Int,
    private val source: Any,
    private val owner: Any,
) : Flow<Any?> {
    /**
     * The casts run on each collect call, so a classId that does not match the runtime types of
     * source or owner fails only then, with a ClassCastException.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            // For each single-source branch, the upstream is collected once and every value
            // reaches the MapViewModelFlowCollector first. The wrapper holds the downstream
            // collector, the cast owner and a fixed kind, here 13.
            0 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as MapViewModel,
                    kind = 13
                )
            )
            1 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as MappedInteractionSource,
                    kind = 7
                )
            )
            // combine emits only after every flow in the array has produced a value. After that it
            // emits again whenever any one of them changes. The value sent downstream is a new
            // ArViewModelCombiner holding that values array, kind 0 and the owner.
            2 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                ArViewModelCombiner(
                    values = values,
                    kind = 0,
                    owner = owner as ArViewModel
                )
            }.collect(collector)
            3 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as Retrofit,
                    kind = 9
                )
            )
            4 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as FlightRepo,
                    kind = 10
                )
            )
            5 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as FeederActionViewModel,
                    kind = 12
                )
            )
            6 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as SearchViewModel,
                    kind = 15
                )
            )
            7 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                ArViewModelCombiner(
                    values = values,
                    kind = 8,
                    owner = owner as SearchActionViewModel
                )
            }.collect(collector)
            // Unlike the ArViewModelCombiner branches, no kind is passed here; only the latest
            // values and the WatchRepo owner go into each emitted object.
            8 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                WatchRepoCombiner(
                    values = values,
                    owner = owner as WatchRepo
                )
            }.collect(collector)
            9 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as WatchDatabase,
                    kind = 16
                )
            )
            // This wrapper takes the downstream collector and the owner directly, without a kind.
            10 -> (source as Flow<Any?>).collect(
                MapViewModelSpecialInlinedMap22(
                    collector = collector,
                    owner = owner as WatchHistoryRepo
                )
            )
            11 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                WatchListViewModelCombiner(
                    values = values,
                    owner = owner as WatchListViewModel
                )
            }.collect(collector)
            12 -> combine(*(source as Array<Flow<Any?>>)) { values ->
                ArViewModelCombiner(
                    values = values,
                    kind = 10,
                    owner = owner as WatchDetailsViewModel
                )
            }.collect(collector)
            13 -> (source as Flow<Any?>).collect(
                MapViewModelFlowCollector(
                    downstream = collector,
                    mapViewModel = owner as WatchDetailsViewModel,
                    kind = 17
                )
            )
            // Re-collects the upstream while the predicate allows another attempt.
            14 -> {
                // The unchecked cast expects owner to be a retryWhen predicate. It receives the
                // failure and a zero-based attempt count, so after the third failure it is called
                // with attempt 2. Returning true collects the upstream again; returning false
                // rethrows the failure downstream.
                val shouldRetry = owner as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                (source as Flow<Any?>).retryWhen(shouldRetry).collect(collector)
            }
            // Forwards values until the predicate rejects one.
            15 -> {
                // When the predicate first returns false, collection stops and the flow completes.
                // The rejected value is not emitted.
                val shouldForward = owner as suspend (Any?) -> Boolean
                (source as Flow<Any?>).takeWhile(shouldForward).collect(collector)
            }
            else -> combine(*(source as Array<Flow<Any?>>)) { values ->
                FeederRepoCombiner(
                    values = values,
                    owner = owner
                )
            }.collect(collector)
        }
    }
}
