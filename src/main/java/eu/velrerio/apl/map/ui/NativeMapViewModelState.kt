/*
 * Builds the map screen's state and its aircraft sidebar as flows over the view model's
 * repositories, settings and selection. In stateFlow, small combines first gather related sources
 * into five groups: data, toggles, frame inputs, server viewing and selection. A last combine then
 * hands those five groups to StateCombiner. Grouping keeps each call within the five flows that
 * the typed combine overloads accept. Because combine waits for every source to emit once, sources
 * that may start late are seeded with null. In sidebarFlow, frames, list controls, watches and a
 * context of isolation and shapes go through NativeMapViewModelListData.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.core.MergedFlowCollector
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.map.core.Sighting
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

/** [this] passed through the merged collector's transformation [classId]. */
@Suppress("UNCHECKED_CAST")
private fun <T> Flow<*>.merged(classId: Int): Flow<T> =
    flow<Any?> { this@merged.collect(MergedFlowCollector(this, classId)) }.map { it as T }

/**
 * The screen's [NativeMapViewModel.State]: the settings and overlays, the toggles, the frames (or
 * the replayed history), the server's answer and the selection, put together by [StateCombiner].
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun NativeMapViewModel.stateFlow(): Flow<NativeMapViewModel.State> {
    val lambdas = NativeMapViewModelLambdas()
    // Null until the upgrade state has settled.
    val pro = upgradeRepo.upgradeInfo.merged<Boolean?>(17)

    // Here an unsettled (null) upgrade state counts as not Pro, while the access check below locks
    // history only on an explicit false.
    val data = combine(
        pro.map { it == true },
        mapSettings.mapStyle.flow.map { NativeMapStyle.fromKey(it) },
        combine(overlayRepo.state, mapSettings.enabledOverlays.flow) { state, enabled ->
            overlays(state, enabled, serverEndpoint)
        },
    ) { isPro, style, overlays -> Triple(isPro, style, overlays) }

    // Emits a function rather than finished toggles, so the follow, multi-select and isolate flows
    // can be applied in the next combine. This keeps both combines within five flows.
    val settingToggles = combine(
        mapSettings.dataStore.data.map { MapSettings.labelFields(it) },
        mapSettings.isAllTracksEnabled.flow,
        mapSettings.isMilitaryHighlightEnabled.flow,
        mapSettings.isWatchHighlightEnabled.flow,
        mapAircraftProvider.filter,
    ) { labels, allTracks, militaryHighlight, watchHighlight, filter ->
        { follow: Boolean, multiSelect: Boolean, isolate: Boolean ->
            // Positional, in the order of the Toggles constructor.
            ToggleSettingsCombiner().combine(
                labels,
                allTracks,
                Triple(filter.militaryOnly, militaryHighlight, watchHighlight),
                Pair(follow, filter.kinds),
                Pair(multiSelect, isolate),
            )
        }
    }
    // The history is locked once the upgrade state says the installation isn't Pro; the server
    // counts as live while its calls aren't failing.
    val access = combine(pro, serverStatusTracker.isTroubled) { isPro, troubled ->
        val historyAction = if (isPro == false) NativeMapViewModel.HistoryAction.LOCKED else NativeMapViewModel.HistoryAction.READY
        // For example, a null upgrade state with a troubled server gives READY to false, and false
        // with a healthy server gives LOCKED to true.
        historyAction to !troubled
    }
    val toggles = combine(settingToggles, follow, multiSelect, isolate, access) { make, follow, multi, isolate, (historyAction, isLive) ->
        Triple(make(follow, multi, isolate), historyAction, isLive)
    }

    val summaries = frames.merged<NativeMapViewModel.FrameSummary>(19)
    // The two merged transformations are applied in this order, 18 and then 24.
    val history = historyView()
        .merged<NativeMapViewModel.HistoryDetails?>(18).merged<NativeMapViewModel.HistoryDetails?>(24)
    // The last place each selected aircraft was seen, kept for when it drops out of the frames.
    val cached = frames.scan(null as Pair<String, Sighting?>?) { previous, frame ->
        val hex = frame.selectedHex ?: return@scan previous
        // A frame with no selected hex keeps the previous pair, so the last place stays known
        // while nothing new is selected.
        val plane = frame.selected
        when {
            // A recorded sighting wins over the plane's live position, which is stamped with the
            // server's current time instead.
            frame.selectedSighting != null -> hex to frame.selectedSighting
            plane != null -> hex to Sighting(plane.latitude, plane.longitude, serverNowMillis(), plane.trackDegrees)
            else -> previous
        }
    }.distinctUntilChanged()
    // History is seeded with null so the inputs emit without waiting for it. Summaries, cached and
    // returnedDetails must each have emitted before anything comes out; scan emits its null seed
    // first, so cached is ready at once.
    val inputs = combine(summaries, history.onStart { emit(null) }, cached, returnedDetails) { summary, details, kept, returned ->
        NativeMapViewModel.FrameInputs(summary, details, kept, returned)
    }

    // filterNotNull holds back this group, and so the whole screen state, until the provider has a
    // non-null state.
    val serverViewing = combine(mapAircraftProvider.state.filterNotNull(), serverStatusTracker.status) { viewing, status ->
        lambdas.viewingStatePair(viewing, status)
    }

    // Any state other than Available maps to null, and the null seed lets the selection emit
    // before a first fix arrives.
    val myLocation = locationManager2.state.map { state ->
        (state as? LocationManager2.State.Available)?.location?.let { it.latitude to it.longitude }
    }.onStart { emit(null) }.distinctUntilChanged()
    val listFiltering = _listControls.merged<Boolean>(20)
    // Only an aircraft selection yields a hex; any other selection passes null to the isolation
    // rule.
    val selectionState = combine(selection, myLocation, mapAircraftProvider.pinned, isolate, listFiltering) { selected, here, pins, isolate, filtering ->
        val hex = (selected as? NativeMapViewModel.Selected.Aircraft)?.hex
        NativeMapViewModel.Selection(selected, here, pins, NativeMapViewModelIsolating().isolating(isolate, hex, pins), filtering)
    }

    // One combiner serves every emission of this flow.
    val combiner = StateCombiner(this)
    return combine(data, toggles, inputs, serverViewing, selectionState) { d, t, i, s, sel ->
        combiner.combine(d, t, i, s, sel)
    }
}

/**
 * The aircraft list beside the map: the frames at most once per [NativeMapViewModel.SIDEBAR_REFRESH],
 * under the list's controls, with the watches marked and the shapes drawn.
 */
internal fun NativeMapViewModel.sidebarFlow(): Flow<MapSidebarData> {
    val listData = NativeMapViewModelListData(this)
    // Emits once: if loading the shapes throws, the error is logged and null is emitted, so the
    // list still builds without shapes.
    val shapes = flow {
        emit(runCatching { aircraftShapesRepo.shapes() }
            .onFailure { NativeMapViewModelLambdas().logShapesUnavailable(this@sidebarFlow, it) }
            .getOrNull())
    }
    // Uses the same isolation rule as the selection in stateFlow.
    val isolating = combine(isolate, selection, mapAircraftProvider.pinned) { enabled, selected, pins ->
        NativeMapViewModelIsolating().isolating(enabled, (selected as? NativeMapViewModel.Selected.Aircraft)?.hex, pins)
    }
    // The context emits only after the shapes flow has emitted its single value, so the sidebar
    // waits for that value too.
    val context = combine(isolating, shapes) { isolating, shapes -> NativeMapViewModel.ListContext(isolating, shapes) }
    return combine(
        frames.merged<MapAircraftProvider.Frame>(14),
        _listControls,
        watchRepo.watches.merged<MapWatches>(22),
        context,
    ) { frame, controls, watches, listContext -> listData.invoke(frame, controls, watches, listContext) }
}
