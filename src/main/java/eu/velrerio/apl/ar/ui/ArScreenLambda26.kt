/*
 * Packs many small single-argument callbacks into one class: the constructor fixes up to three
 * captured values and an integer id, and each call to invoke picks one body by that id and casts
 * the captures to the types that body expects. The bodies include a camera preview setup, removing
 * a route lookup from a shared table, a location callback, wrapping navigation entries for a tab,
 * folding monitor events into feeder server state, building settings list items, semantics labels,
 * layout measurements, and chart axis labels. Some branches share state through mutable holders,
 * so their call order matters.
 */
package eu.velrerio.apl.ar.ui

import android.content.Context
import android.location.Location
import android.os.Build
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.view.PreviewView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.`CoreTextFieldKt$TextFieldCursorHandle$2$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation3.runtime.NavEntry
import androidx.room.Room
import androidx.work.impl.WorkerWrapper
import coil3.`RealImageLoader$execute$2`
import coil3.decode.DecodeUtils
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import com.materialkolor.quantize.QuantizerWu
import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.airport.ui.flights.getFlightsAirportId
import eu.velrerio.apl.backup.core.BackupRepo
import eu.velrerio.apl.backup.ui.BackupRestoreScreenLambda16
import eu.velrerio.apl.backup.ui.BackupRestoreScreenLambda18
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.flight.FlightRepo
import eu.velrerio.apl.common.flight.RouteLookupGate
import eu.velrerio.apl.common.location.TAG
import eu.velrerio.apl.common.navigation.NavigationDestination
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.server.FeederHistoryRepoSortedBy1
import eu.velrerio.apl.feeder.core.server.FeederServerState
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsScreenLambda0
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel
import eu.velrerio.apl.feeder.ui.settings.offlineCheckHeader
import eu.velrerio.apl.feeder.ui.settings.serverModeHeader
import eu.velrerio.apl.main.ui.navigation.MainTab
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.overlay.OverlayRepo11
import eu.velrerio.apl.map.ui.HistoryLayout
import eu.velrerio.apl.map.ui.MapAreaEditorLambda11
import eu.velrerio.apl.map.ui.MapControlsLambda14
import eu.velrerio.apl.map.ui.NativeMapController
import eu.velrerio.apl.map.ui.NativeMapScreenHostLambda12
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.SheetListPosition
import eu.velrerio.apl.map.ui.settings.MapSettingsViewModel
import eu.velrerio.apl.search.ui.actions.SearchActionViewModel
import eu.velrerio.apl.server.api.FeederMonitorEventsResponse
import eu.velrerio.apl.watch.ui.chart.WatchDailyPeaks
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.`InterruptibleKt$runInterruptible$2`
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

// Shared Function1 implementation; classId selects which captured lambda body runs.
class ArScreenLambda26(private val capture0: Any?, private val capture1: Any?, private val capture2: Any?, private val classId: Int) : Function1<Any?, Any?> {
    /**
     * Each branch runs in its own return expression; the casts assume the captures were supplied
     * in the order and with the types that branch reads, and a mismatched id and capture set fails
     * with a ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                var context: Context = capture0 as Context
                var lifecycleOwner: LifecycleOwner = capture1 as LifecycleOwner
                var previewView: PreviewView = capture2 as PreviewView
                // The listener below and the returned object are both given the same released flag
                // and the same provider and camera holders, so whatever one side records in them,
                // the other side sees.
                var future = Room.getInstance(context)
                var provider = Ref.ObjectRef<Any?>()
                var camera = Ref.ObjectRef<Any?>()
                var released = Ref.BooleanRef()
                // Registration happens right away, but the listener runs later on the executor
                // obtained from the context, so provider and camera stay empty until the future
                // finishes.
                future.addListener(
                    ArScreenLambda0(released, future, provider, camera, lifecycleOwner, previewView, 0),
                    DecodeUtils.getMainExecutor(context)
                )
                return ArCameraPreviewOnDispose(released, camera, provider, 0)
            }
            // Id 1 is in ArScreenLambda26Parts.kt.
            2 -> {
                var repo: FlightRepo = capture0 as FlightRepo
                var key: RouteLookupGate.Key = capture1 as RouteLookupGate.Key
                var deferred: Deferred<*> = capture2 as Deferred<*>
                return run {
                    // The check and the removal run under the same lock as other users of
                    // inFlight, so no other thread can swap the entry between reading it and
                    // removing it.
                    synchronized(repo.inFlight) {
                        // Only drop the entry if it still belongs to this lookup
                        if (repo.inFlight.get(key) === deferred) {
                            repo.inFlight.remove(key)
                        }
                    }
                    Unit
                }
            }
            3 -> {
                val priority = Logging.Priority.VERBOSE
                var builder: WorkerWrapper.Builder = capture0 as WorkerWrapper.Builder
                var producer: ProducerScope<*> = capture1 as ProducerScope<*>
                var channelRef: Ref.ObjectRef<*> = capture2 as Ref.ObjectRef<*>
                return run {
                    // The tag is read as a nullable String; when it is null, both log lines are
                    // skipped but the callback still runs.
                    val tag = builder.foregroundProcessor as String?
                    if (tag != null) {
                        if (Logging.hasReceivers) {
                            Logging.logInternal(priority, tag, "invokeOnClose executing...")
                        }
                    }
                    (builder.configuration as Function2<Any?, Any?, Any?>).invoke(producer, channelRef.element)
                    if (tag != null) {
                        if (Logging.hasReceivers) {
                            Logging.logInternal(priority, tag, "internal channelFlow finished.")
                        }
                    }
                    Unit
                }
            }
            4 -> {
                var tag: String = capture0 as String
                var sessionId: AtomicLong = capture1 as AtomicLong
                var producer: ProducerScope<*> = capture2 as ProducerScope<*>
                return run {
                    // A null location is only logged at debug level and produces no emission; a
                    // non-null one is handed on together with the session counter and the
                    // producer.
                    var location: Location? = p1 as Location?
                    if (location == null) {
                        val logTag = TAG
                        val priority = Logging.Priority.DEBUG
                        if (Logging.hasReceivers) {
                            `ToNumberPolicy$EnumUnboxingLocalUtility`.m("No current location from ", tag, logTag, priority)
                        }
                    } else {
                        `RealImageLoader$execute$2`.`invokeSuspend$emitFix`(sessionId, producer, location, false)
                    }
                    Unit
                }
            }
            5 -> {
                var factory: Function1<Any?, Any?> = capture0 as Function1<Any?, Any?>
                var root: MainTab? = capture1 as MainTab?
                var tabTag: String = capture2 as String
                return run {
                    var destination: NavigationDestination = p1 as NavigationDestination
                    // The factory's entry supplies the content key, the metadata, and the content
                    // that gets wrapped below; only the key, the content key and possibly the
                    // metadata change.
                    var defaultEntry: NavEntry<NavigationDestination> = factory.invoke(destination) as NavEntry<NavigationDestination>
                    // Only the tab's root destination gets the tabRoot marker; any other
                    // destination, or a null root, keeps the factory metadata unchanged.
                    var containerMetadata: Map<String, Any> = if (root != null && destination == root.root) {
                        var existingMetadata = defaultEntry.metadata
                        if (existingMetadata.isEmpty()) {
                            // With no prior metadata, a one-entry immutable map is enough and
                            // avoids copying.
                            var singletonMap = Collections.singletonMap("tabRoot", root)
                            singletonMap
                        } else {
                            // Copies the existing metadata so the factory entry's map is left as
                            // it was; insertion order is kept, and a tabRoot already present is
                            // overwritten.
                            var merged = LinkedHashMap<String, Any>(existingMetadata)
                            merged.put("tabRoot", root)
                            merged
                        }
                    } else {
                        defaultEntry.metadata
                    }
                    // Prefixing the content key with the tab tag gives the same destination a
                    // separate content key in each tab; for example, tag map and key X become
                    // map:X.
                    var navEntry = NavEntry(
                        key = destination,
                        contentKey = "$tabTag:${defaultEntry.contentKey}",
                        metadata = containerMetadata,
                        content = (composableLambdaInstance(510902402, true, MapAreaEditorLambda11(20, defaultEntry)))
                    )
                    navEntry
                }
            }
            6 -> {
                var label: String = capture0 as String
                var statusLabel: String = capture1 as String
                var historyDescription: String = capture2 as String
                return run {
                    var receiver: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
                    // The three strings are joined with no separator, so any spacing or
                    // punctuation must already be part of them.
                    receiver.contentDescription = "$label$statusLabel$historyDescription"
                    Unit
                }
            }
            // Id 7 is in ArScreenLambda26Parts.kt.
            8 -> {
                var changeCount: Ref.IntRef = capture0 as Ref.IntRef
                var revReset: Ref.BooleanRef = capture1 as Ref.BooleanRef
                var response: FeederMonitorEventsResponse = capture2 as FeederMonitorEventsResponse
                return run {
                    var state: FeederServerState = p1 as FeederServerState
                    val monitors = state.monitors
                    // The counter is reset on every call, so after a run it holds only the number
                    // of events applied in that run.
                    changeCount.element = 0
                    val listRevision = state.listRevision
                    // The reset flag is true when the state has no list revision yet or the
                    // response carries a different one; this body only reports it through the
                    // shared holder and applies events the same way in both cases.
                    var serverReset = listRevision == null || response.revision != listRevision
                    revReset.element = serverReset
                    // Monitors are updated in a mutable copy, so the incoming state stays
                    // untouched until the copy is placed into the returned state.
                    var updated = monitors.toMutableMap()
                    // monitor id -> key in the monitors map
                    var byId = monitors.entries.associateBy({ it.value.monitorId }, { it.key })
                    // Events are applied in the order the comparator gives, because each one is
                    // checked against the sequence number left by the one before it.
                    for (event in response.events.sortedWith(FeederHistoryRepoSortedBy1(1))) {
                        // Events for monitors not in the state are skipped and not counted.
                        var id: String = byId[event.monitorId] ?: continue
                        var current = updated.getValue(id)
                        var problems = current.problems
                        // Only events newer than the stored sequence are applied, which makes
                        // replaying a batch harmless; for example, with a stored sequence of 5 and
                        // events 4 and 6, only 6 is applied and the count ends at 1.
                        if (event.seq > current.eventSeq) {
                            var observedAt = event.observedAt
                            var problem: String? = event.problem
                            when (event.kind) {
                                "offline" -> {
                                    // An offline event dates its status from since when the server
                                    // sends it, otherwise from the observation time.
                                    val since = event.since
                                    if (since != null) {
                                        observedAt = since
                                    }
                                    current = current.copy(status = "offline", statusDetail = null, statusSince = observedAt)
                                }
                                "problem_started" -> {
                                    if (problem != null) {
                                        // A problem already in the collection is not added again,
                                        // so a repeated start leaves the problems unchanged.
                                        if (problems.contains(problem)) {
                                            problem = null
                                        }
                                        if (problem != null) {
                                            var problemsPlus = problems + problem
                                            current = current.copy(problems = problemsPlus)
                                        }
                                    }
                                }
                                "online" -> {
                                    current = current.copy(status = "online", statusDetail = null, statusSince = observedAt)
                                }
                                "problem_cleared" -> {
                                    if (problem != null) {
                                        var problemsMinus = problems - problem
                                        current = current.copy(problems = problemsMinus)
                                    }
                                }
                            }
                            // The sequence number is advanced and the change counted even for a
                            // kind not listed above, so that event is consumed without changing
                            // status or problems.
                            updated.put(id, current.copy(eventSeq = event.seq))
                            changeCount.element++
                        }
                    }
                    // The cursor from the response replaces the old one whether or not any event
                    // was applied.
                    var result: FeederServerState = state.copy(cursor = response.cursor, monitors = updated)
                    result
                }
            }
            // Id 9 is in ArScreenLambda26Parts.kt.
            10 -> {
                var state: FeederSettingsViewModel.State = capture0 as FeederSettingsViewModel.State
                var onServerPort: Function1<*, *> = capture1 as Function1<*, *>
                var onOfflineCheckTimeout: Function1<*, *> = capture2 as Function1<*, *>
                return run {
                    var lazyColumn: LazyListScope = p1 as LazyListScope
                    // The server mode header and the port item appear only in server mode; the
                    // offline check header and timeout item are always added after them, so their
                    // position depends on the mode.
                    if (state.isServerMode) {
                        lazyColumn.item(null, null, serverModeHeader)
                        var composable = FeederSettingsScreenLambda0(state, onServerPort, 0)
                        // Items are added without keys or content types, so the list tells them
                        // apart by position alone.
                        lazyColumn.item(null, null, composableLambdaInstance(-106301331, true, composable))
                    }
                    lazyColumn.item(null, null, offlineCheckHeader)
                    var composable = FeederSettingsScreenLambda0(state, onOfflineCheckTimeout, 1)
                    lazyColumn.item(null, null, composableLambdaInstance(-632475096, true, composable))
                    Unit
                }
            }
            11 -> {
                var accessibilityLabelCd: String = capture0 as String
                var histAccessibilityCd: String = capture1 as String
                var onOpenHistory: Function0<*> = capture2 as Function0<*>
                return run {
                    var receiver: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
                    // The node gets a spoken description plus a click action whose label is the
                    // second string; the action wraps the history callback.
                    receiver.contentDescription = accessibilityLabelCd
                    receiver.onClick(histAccessibilityCd, MapControlsLambda14(0, onOpenHistory))
                    Unit
                }
            }
            // Id 12 is in ArScreenLambda26Parts.kt.
            13 -> {
                var layoutScope: HistoryLayout = capture0 as HistoryLayout
                var view: View = capture1 as View
                var bottomMarginPx: MutableIntState = capture2 as MutableIntState
                return run {
                    var coordinates: LayoutCoordinates = p1 as LayoutCoordinates
                    // Stores these coordinates in the shared layout holder; the branch with id 15
                    // reads them later to measure against.
                    layoutScope.map = coordinates
                    // Measures the space between the bottom of this node's window bounds and the
                    // view's height; for example, a height of 2000 and a bottom of 1850.4 give
                    // round(149.6) = 150, and a negative gap is clamped to 0.
                    var gap = (view.height - coordinates.boundsInWindow(true).bottom).roundToInt()
                    bottomMarginPx.intValue = if (gap >= 0) gap else 0
                    Unit
                }
            }
            14 -> {
                var listState: LazyListState = capture0 as LazyListState
                var vm: NativeMapViewModel = capture1 as NativeMapViewModel
                var map: NativeMapController = capture2 as NativeMapController
                return run {
                    val hex = p1 as String
                    var firstVisibleItemIndex = listState.firstVisibleItemIndex
                    // The sheet list's scroll position and the camera are captured before the
                    // selection changes, so the origin can restore them later.
                    var sheetPos = SheetListPosition(firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
                    var cam: MapOptions.Camera? = map.camera()
                    // While an area draft exists, the tap is ignored entirely: no selection, no
                    // follow.
                    if (vm._areaDraft.value == null) {
                        var input = hex.uppercase()
                        if (Logging.hasReceivers) {
                            `ToNumberPolicy$EnumUnboxingLocalUtility`.m("openFlightAircraft(", input, ")", vm.tag, Logging.Priority.DEBUG)
                        }
                        // An origin is built only when an airport is selected and its details
                        // sheet is loaded; otherwise the aircraft opens with no origin and no
                        // source id.
                        var selected = vm.selection.value as? NativeMapViewModel.Selected.Airport
                        var apt = vm._airportSheet.value as AirportDetailsState?
                        // Remembers the airport sheet so it can be returned to from the aircraft
                        var origin = if (selected != null && apt != null) {
                            var flightsAirportId = getFlightsAirportId(apt)
                            // Camera fallback order: the live map camera, then the second value of
                            // the last idle camera pair, then the initial camera; the fallbacks
                            // are consulted only when an origin is built.
                            if (cam == null) {
                                cam = vm.cameraIdle.value?.second
                                if (cam == null) {
                                    cam = vm._initialCamera.value
                                }
                            }
                            QuantizerWu(input, selected, apt, flightsAirportId, cam, sheetPos)
                        } else {
                            null
                        }
                        // The source id is taken from the origin's momentsB, so it is null
                        // whenever no origin was built.
                        vm.setSelection(
                            NativeMapViewModel.Selected.Aircraft(input),
                            sourceId = if (origin != null) origin.momentsB as String? else null,
                            origin = origin
                        )
                        // Following starts with the same upper-cased hex that was used for the
                        // selection.
                        vm.followSelected(input, null, null)
                    }
                    Unit
                }
            }
            15 -> {
                var layoutScope: HistoryLayout = capture0 as HistoryLayout
                var density: Density = capture1 as Density
                var bottomMarginPx: MutableIntState = capture2 as MutableIntState
                return run {
                    var coordinates: LayoutCoordinates = p1 as LayoutCoordinates
                    // Depends on the branch with id 13 having stored map coordinates first; while
                    // they are missing or detached, the margin keeps its previous value.
                    var map: LayoutCoordinates? = layoutScope.map
                    if (map != null) {
                        var attached: LayoutCoordinates? = if (map.isAttached) map else null
                        if (attached != null) {
                            // Takes this node's top edge in the map's coordinate space, so the gap
                            // is measured from it to the map's bottom.
                            var top = attached.localPositionOf(coordinates, Offset.Zero).y.roundToInt()
                            var bottomGap = attached.size.height - top
                            // Adds a fixed 12 dp converted at the current density; for example, at
                            // density 2, a map 1600 px tall with the node at 1500 gives 100 + 24 =
                            // 124, and a negative sum is clamped to 0.
                            var margin = with(density) { 12.dp.roundToPx() } + bottomGap
                            bottomMarginPx.intValue = if (margin >= 0) margin else 0
                        }
                    }
                    Unit
                }
            }
            // Id 16 is in ArScreenLambda26Parts.kt.
            17 -> {
                val callback: Function2<*, *, *> = capture0 as Function2<*, *, *>
                val gridState: LazyStaggeredGridState = capture1 as LazyStaggeredGridState
                val state: MutableState<*> = capture2 as MutableState<*>
                // Passes the captures in unchanged together with the fixed id 6; all behaviour
                // comes from the constructed object.
                return ArCameraPreviewOnDispose(callback, gridState, state, 6)
            }
            // Id 18 is in ArScreenLambda26Parts.kt.
            19 -> {
                var peaks: WatchDailyPeaks = capture0 as WatchDailyPeaks
                var lastLabel: String = capture1 as String
                var formatter: DateTimeFormatter = capture2 as DateTimeFormatter
                return run {
                    // The chart position arrives as a Double and is rounded to the nearest day
                    // index, then clamped to the valid range.
                    var index = (p1 as Double).roundToInt()
                    var days = peaks.days
                    var coerceIn = index.coerceIn(0, days.size - 1)
                    // The last day shows the fixed label instead of a formatted date; for example,
                    // with 5 days, 3.6 rounds to 4 and gets lastLabel, while 2.4 rounds to 2 and
                    // gets that day's formatted date.
                    if (coerceIn != days.size - 1) {
                        formatter.format(days.get(coerceIn).date)
                    } else {
                        lastLabel
                    }
                }
            }
            20 -> {
                var d: CreateLocationWatchViewModel.Draft = capture0 as CreateLocationWatchViewModel.Draft
                var parsedLat: Double? = capture1 as Double?
                var parsedLon: Double? = capture2 as Double?
                return run {
                    // The copy receives three positional values: the text of both coordinates
                    // joined by a comma and a space (48.1 and 11.5 give "48.1, 11.5"), then the
                    // two parsed numbers themselves.
                    var name = d.copy("$parsedLat, $parsedLon", parsedLat, parsedLon)
                    name
                }
            }
            // The else id (the watch photo click) is in ArScreenLambda26Parts.kt.
        } as Any?
    }
}
