/*
 * Builds one NativeMapViewModel.State from five grouped inputs: map style and overlays, toggles,
 * per-frame inputs, server viewing status and the selection. combine unpacks them and then works
 * out flags that depend on whether a history snapshot is loaded. These cover the server miss and
 * error, pending details, the altitude cap, the seen status and a last-seen marker. Later values
 * are built from earlier ones: serverMiss and serverError gate detailsPending, which in turn
 * decides the seen status. Apart from model.tagline, every value comes from the arguments.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.main.core.aircraft.IcaoCountries
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.map.core.Sighting
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.status.ServerStatus
import kotlin.math.ceil

/**
 * Assembles the map UI [NativeMapViewModel.State] from the map, toggle, frame, server and selection inputs.
 */
internal class StateCombiner(private val model: NativeMapViewModel) {

    fun combine(
        data: Triple<Boolean, NativeMapStyle, NativeMapViewModel.Overlays>,
        toggles: Triple<NativeMapViewModel.Toggles, NativeMapViewModel.HistoryAction, Boolean>,
        inputs: NativeMapViewModel.FrameInputs,
        serverViewing: Pair<AircraftRepo.MapViewingState, ServerStatus>,
        selection: NativeMapViewModel.Selection,
    ): NativeMapViewModel.State {
        val (allowNavigation, styleIds, overlays) = data
        val (tg, historyAction, isLive) = toggles
        val summary = inputs.summary
        val history = inputs.history
        val cached = inputs.cached
        val returned = inputs.returned
        val (viewingState, alertState) = serverViewing
        val selected = selection.selected
        val isolating = selection.isolating
        val listFiltering = selection.listFiltering
        val selectedHex = (selected as? NativeMapViewModel.Selected.Aircraft)?.hex
        // The live frame is in use as long as no history is loaded.
        val liveFrame = history == null
        // Carries the Waiting reason only while the live frame is in use, so it is null whenever
        // history is loaded, even if the repository is still waiting.
        val serverMiss = (viewingState as? AircraftRepo.MapViewingState.Waiting)
            ?.reason
            ?.takeIf { liveFrame }
        // Rate limiting (HTTP 429) is not reported as a server error.
        val serverError = liveFrame && !isLive &&
            (viewingState as? AircraftRepo.MapViewingState.Snapshot)
                ?.error
                ?.let { it !is ServerApiException || it.status != 429 } == true
        // An active filter switches the reported count from shownCount to drawnCount and hides
        // totalMatching.
        val filterActive = tg.militaryOnly || tg.kinds.isNotEmpty() || isolating || listFiltering
        // The selected aircraft is neither reported missing nor blocked by a server problem yet.
        val detailsPending = liveFrame && selectedHex != null && summary.selectedMissing != selectedHex &&
            serverMiss == null && !serverError

        // History details win; otherwise the frame's aircraft, the frame's plane, the returned details
        // and finally a bare entry carrying only the hex and its country.
        val details: MapAircraftDetails? = history?.details?.takeIf { it.hex == selectedHex }
            ?: if (selectedHex == null) {
                null
            } else {
                // Every source must match selectedHex, so data left over from an earlier selection
                // falls through to the next candidate. Frame details are converted, with the
                // country looked up from the hex.
                summary.selectedDetails?.takeIf { it.hex == selectedHex }
                    ?.let { MapAircraftDetails.from(it, IcaoCountries.countryName(it.hex)) }
                    ?: summary.selectedPlane?.takeIf { it.hex == selectedHex }
                    ?: returned?.takeIf { it.hex == selectedHex }
                    ?: MapAircraftDetails(hex = selectedHex, isPartial = true, country = IcaoCountries.countryName(selectedHex))
            }

        // The frame summary, only when it belongs to the current selection.
        val frameSummary = summary.takeIf { liveFrame && selectedHex != null && it.selectedHex == selectedHex }
        // The cached sighting counts only when its first element is the selected hex; it is passed
        // to newestSighting together with the frame's own sighting.
        val sighting: Sighting? = frameSummary?.let {
            newestSighting(it.selectedSighting, cached?.takeIf { c -> c.first == selectedHex }?.second)
        }

        // The cap is reported only if the summary is capped, nothing is isolated and no filter is
        // pending.
        val cap = summary.capped && !isolating && !summary.filterPending
        val last = if (filterActive) summary.drawnCount else summary.shownCount
        val totalMatching = if (filterActive) null else summary.totalMatching
        // The altitude cap counts follow only the list filter.
        val capShown = if (listFiltering) summary.drawnCount else summary.shownCount
        val capTotal = if (listFiltering) null else summary.totalMatching
        // Gives the thousand-foot step strictly below the cutoff: 12345.6 ft gives ceil(12.3456) −
        // 1 = 12, so 12000; an exact 12000 gives 12 − 1 = 11, so 11000. Below 1000, as with 800 ft
        // (ceil(0.8) − 1 = 0), non-finite values and a null cutoff all give no cap.
        val capAltitude = if (cap) {
            summary.cutoffAltitudeFeet?.takeIf { it.isFinite() }
                ?.let { ceil(it / 1000.0) - 1.0 }
                ?.times(1000.0)?.toInt()
                ?.takeIf { it >= 1000 }
                ?.let { NativeMapViewModel.CapAltitude(it, capShown, capTotal) }
        } else {
            null
        }
        val filterPending = liveFrame && summary.filterPending
        val viewPending = liveFrame && summary.viewPending
        // Cannot be true together with detailsPending, which requires selectedMissing to differ
        // from the selected hex.
        val selectedUntraced = liveFrame && selectedHex != null && summary.selectedMissing == selectedHex

        // Checked in order: a fresh aircraft in the frame shows Live and a sighting shows its
        // time. Known details for this hex, or nothing pending, show Unknown. A null result while
        // details are still loading leaves the status blank.
        val seen = when {
            !liveFrame || selectedHex == null -> null
            frameSummary?.selectedFresh == true -> NativeMapViewModel.Seen.Live
            sighting != null -> NativeMapViewModel.Seen.At(sighting.observedAt)
            summary.selectedDetails?.hex == selectedHex || !detailsPending -> NativeMapViewModel.Seen.Unknown
            else -> null
        }

        // Marks the last known position while the selected aircraft is not drawn in the frame.
        val lastSeenMark = if (frameSummary != null && sighting != null && !frameSummary.selectedDrawn) {
            // frameSummary is non-null only when selectedHex is non-null, so the assertion holds
            // here.
            val hex = selectedHex!!
            NativeMapViewModel.LastSeenMark(
                hex,
                details?.callsign ?: details?.registration ?: hex,
                sighting.latitude,
                sighting.longitude,
                sighting.trackDegrees,
            )
        } else {
            null
        }

        // The arguments are positional and must follow the State constructor's order. Only drawn
        // overlays that are OverlaySpec instances are passed on.
        return NativeMapViewModel.State(
            model.tagline,
            allowNavigation,
            styleIds,
            tg,
            overlays.options,
            overlays.drawn.filterIsInstance<eu.velrerio.apl.map.core.overlay.OverlaySpec>(),
            selected,
            details,
            detailsPending,
            last,
            cap,
            totalMatching,
            serverMiss,
            serverError,
            alertState,
            filterPending,
            viewPending,
            selection.myLocation,
            selectedUntraced,
            selection.pins,
            isolating,
            historyAction,
            history?.note,
            seen,
            lastSeenMark,
            capAltitude,
        )
    }
}
