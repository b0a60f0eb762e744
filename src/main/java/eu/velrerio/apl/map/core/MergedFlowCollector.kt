/*
 * Adapts values from many upstream flows into the shapes their downstream consumers expect,
 * forwarding each result to the wrapped collector. Every emit goes through a single branch chosen
 * by the fixed classId: the value is cast to the type that branch expects, then it is converted,
 * filtered or passed through. The helper methods rebuild sessions, deletion state, history details
 * and frame summaries from preferences or map data. The collector itself holds no mutable state.
 * Two branches suspend after emitting, which paces how quickly the upstream can deliver its next
 * value.
 */
package eu.velrerio.apl.map.core

import androidx.datastore.preferences.core.MutablePreferences
import eu.velrerio.apl.common.debug.recorder.core.RecorderModule
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.IcaoCountries
import eu.velrerio.apl.main.core.update.AppUpdatePrompt
import eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel
import eu.velrerio.apl.main.ui.update.UpdatePromptState
import eu.velrerio.apl.map.core.overlay.OverlayRepo
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.deletion.DeletionState
import eu.velrerio.apl.server.deletion.DeletionStateStore
import eu.velrerio.apl.server.session.SessionStore
import eu.velrerio.apl.server.status.PlannedMaintenance
import eu.velrerio.apl.server.status.PlannedMaintenanceRepo
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.subscription.SubscriptionState
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.Watch

import java.time.Instant
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Downstream collector shared by several map/filter/transform flows; [classId] selects which
 * transformation is applied to each value before it is passed on to [collector].
 */
class MergedFlowCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Any?> {

    @Suppress("UNUSED_PARAMETER")
    constructor(collector: FlowCollector<Any?>, captured: Any?, classId: Int) : this(collector, classId)

    /**
     * Each branch casts the incoming value unchecked, so a value of the wrong type throws
     * ClassCastException. Any classId above 28, or a negative one, falls into the
     * maintenance-notice branch. Filtering branches drop a value simply by not calling the
     * downstream collector.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> collector.emit(MapSettings.labelFields(value as MutablePreferences))

            1 -> {
                val info = value as UpgradeRepo.Info
                // Settlement is checked first, so an unsettled Info reports CHECKING even when
                // isPro is already true.
                val status = when {
                    !info.isSettled -> SettingsIndexViewModel.UpgradeStatus.CHECKING
                    info.isPro -> SettingsIndexViewModel.UpgradeStatus.PRO
                    else -> SettingsIndexViewModel.UpgradeStatus.FREE
                }
                collector.emit(status)
            }

            2 -> collector.emit((value as SubscriptionState).supported)

            // Emits true whenever a recorder is present in the state, whatever that recorder is.
            3 -> collector.emit((value as RecorderModule.State).recorder != null)

            4 -> collector.emit(UpdatePromptState.Known(value as AppUpdatePrompt.Prompt))

            5 -> {
                val filter = value as MapAircraftProvider.Filter
                // Pairs the military-only flag with the wire form of the selected kinds.
                collector.emit(Pair(filter.militaryOnly, filter.kinds.toWire()))
            }

            // Keeps only the first component of the pair; the second is discarded.
            6 -> collector.emit((value as Pair<*, *>).first)

            // Only pass entitlements that offer overlays and are not restricted
            7 -> {
                // A null entitlement is dropped rather than forwarded. When the entitlement
                // passes, the original value is emitted unchanged.
                val entitlement = value as OverlayRepo.Entitlement?
                if (entitlement != null && entitlement.offersOverlays && !entitlement.restricted) {
                    collector.emit(value)
                }
            }

            // Skip the link state until it is known
            8 -> if (value !is FeederLinkRepo.FeederLinkState.Unknown) collector.emit(value)

            // A null access state emits null. Overlays count as offered only when
            // aircraftOperations contains the exact string "overlays".
            9 -> {
                val state = value as AccessState?
                collector.emit(
                    state?.let {
                        OverlayRepo.Entitlement(
                            installationId = state.installationId,
                            tier = state.tier,
                            restricted = state.restricted,
                            offersOverlays = state.aircraftOperations.contains("overlays"),
                        )
                    }
                )
            }

            // Linked keeps both the feeder id and the tier, and Unlinked keeps only the tier.
            // Every other state, Unknown included, yields a link with both fields null.
            10 -> {
                val link = when (val state = value as FeederLinkRepo.FeederLinkState) {
                    is FeederLinkRepo.FeederLinkState.Linked -> OverlayRepo.FeederLink(
                        feederId = state.feeder.feederId,
                        tier = state.tier,
                    )

                    is FeederLinkRepo.FeederLinkState.Unlinked -> OverlayRepo.FeederLink(
                        feederId = null,
                        tier = state.tier,
                    )

                    else -> OverlayRepo.FeederLink(
                        feederId = null,
                        tier = null,
                    )
                }
                collector.emit(link)
            }

            11 -> {
                val draft = value as NativeMapViewModel.AreaDraft?
                val editing = draft?.editing
                // Reading editing into a local lets the compiler smart-cast it. A key exists only
                // when both the draft and its editing value are non-null.
                val key = if (draft != null && editing != null) {
                    NativeMapViewModel.EditKey(draft.session, editing, draft.original)
                } else {
                    null
                }
                collector.emit(key)
            }

            12 -> {
                // Puts the same aircraft, or null, into both slots of the pair.
                val aircraft = value as Aircraft?
                collector.emit(Pair(aircraft, aircraft))
            }

            13 -> {
                val controls = value as MapSidebarData.Controls
                // Trimming makes "  abc " and "abc" emit the same pair.
                collector.emit(Pair(controls.query.trim(), controls.watchedOnly))
            }

            // Emit the frame, then throttle the sidebar refresh
            14 -> {
                collector.emit(value as MapAircraftProvider.Frame)
                // emit returns only after this delay, so the upstream producer calling it waits at
                // least SIDEBAR_REFRESH before it can deliver the next frame.
                delay(NativeMapViewModel.SIDEBAR_REFRESH)
            }

            15 -> collector.emit((value as NativeMapViewModel.FrameSummary).selectedDetails)

            16 -> {
                // Only an Aircraft selection yields its hex; any other selection, or null, emits
                // null.
                val selected = value as NativeMapViewModel.Selected?
                collector.emit((selected as? NativeMapViewModel.Selected.Aircraft)?.hex)
            }

            17 -> {
                val info = value as UpgradeRepo.Info
                // Emits a three-state result: null while unsettled, otherwise the pro flag.
                collector.emit(if (info.isSettled) info.isPro else null)
            }

            18 -> collector.emit(historyDetails(value as NativeMapViewModel.HistoryView?))

            19 -> collector.emit(frameSummary(value as MapAircraftProvider.Frame))

            20 -> {
                val controls = value as MapSidebarData.Controls
                // True when the query has any non-whitespace character or the watched-only toggle
                // is on.
                collector.emit(controls.query.isNotBlank() || controls.watchedOnly)
            }

            21 -> {
                val watches = value as List<*>
                // Non-aircraft watches are ignored. Hex codes are trimmed and uppercased with
                // Locale.ROOT so the result does not depend on the device locale, and the set
                // merges " abc" and "ABC" into a single "ABC".
                val hexes = watches
                    .filterIsInstance<AircraftWatch>()
                    .map { it.specific.hexCode.trim().uppercase(Locale.ROOT) }
                    .toSet()
                collector.emit(hexes)
            }

            @Suppress("UNCHECKED_CAST")
            22 -> collector.emit(MapWatches.from(value as List<Watch>))

            23 -> collector.emit((value as NativeMapViewModel.AreaDraft?)?.editing)

            // Emit the details, then wait before the next update while history details are shown
            24 -> {
                val details = value as NativeMapViewModel.HistoryDetails?
                collector.emit(details)
                // A null is still emitted, but without the wait, so clearing the details is not
                // held back.
                if (details == null) return
                delay(NativeMapViewModel.HISTORY_DETAILS_PERIOD)
            }

            // Skip location states that are still waiting
            25 -> if (value !is LocationManager2.State.Waiting) collector.emit(value)

            26 -> emitDeletionState(value)

            27 -> {
                val session = value as SessionStore.Session
                // Yields the access token only for a session that is not revoked. A missing
                // credentials object or token also yields null.
                collector.emit(session.credentials?.accessToken?.takeIf { !session.revoked })
            }

            28 -> emitSession(value)

            else -> {
                // A null stored notice emits null. Otherwise the epoch-millisecond bounds become
                // Instants.
                val notice = value as PlannedMaintenanceRepo.StoredNotice?
                collector.emit(
                    notice?.let {
                        PlannedMaintenance(
                            notice.id,
                            Instant.ofEpochMilli(notice.startsAtMillis),
                            Instant.ofEpochMilli(notice.endsAtMillis),
                        )
                    }
                )
            }
        }
    }

    /**
     * The stored name must match an enum name exactly, including case. A missing or unrecognised
     * name falls back to NONE.
     */
    private suspend fun emitDeletionState(value: Any?) {
        val name = (value as MutablePreferences)[DeletionStateStore.Keys.STATE]
        val state = DeletionState.entries.firstOrNull { it.name == name } ?: DeletionState.NONE
        collector.emit(state)
    }

    private suspend fun emitSession(value: Any?) {
        val preferences = value as MutablePreferences
        val installationId = preferences[SessionStore.INSTALLATION_ID]
        val accessToken = preferences[SessionStore.ACCESS_TOKEN]
        val accessExpiresAt = preferences[SessionStore.ACCESS_EXPIRES_AT]
        val refreshToken = preferences[SessionStore.REFRESH_TOKEN]
        val refreshExpiresAt = preferences[SessionStore.REFRESH_EXPIRES_AT]
        // Credentials are all-or-nothing: if any of the five keys is missing, credentials is null
        // rather than partly filled.
        val credentials = if (
            installationId != null && accessToken != null && accessExpiresAt != null &&
            refreshToken != null && refreshExpiresAt != null
        ) {
            SessionStore.Credentials(
                installationId,
                accessToken,
                Instant.ofEpochMilli(accessExpiresAt),
                refreshToken,
                Instant.ofEpochMilli(refreshExpiresAt),
            )
        } else {
            null
        }
        val pendingOperationId = preferences[SessionStore.PENDING_OPERATION_ID]
        val pendingRefreshToken = preferences[SessionStore.PENDING_REFRESH_TOKEN]
        val pendingStartedAt = preferences[SessionStore.PENDING_STARTED_AT]
        // Like the credentials, a pending refresh exists only when all three of its keys are
        // stored.
        val pendingRefresh = if (pendingOperationId != null && pendingRefreshToken != null && pendingStartedAt != null) {
            SessionStore.PendingRefresh(
                pendingOperationId,
                pendingRefreshToken,
                Instant.ofEpochMilli(pendingStartedAt),
            )
        } else {
            null
        }
        // A missing REVOKED key counts as not revoked. The thumbprint is passed on as stored,
        // which may be null.
        val session = SessionStore.Session(
            credentials,
            preferences[SessionStore.KEY_THUMBPRINT],
            pendingRefresh,
            preferences[SessionStore.REVOKED] ?: false,
        )
        collector.emit(session)
    }

    /**
     * Returns null when no history view is open.
     */
    private fun historyDetails(view: NativeMapViewModel.HistoryView?): NativeMapViewModel.HistoryDetails? {
        if (view == null) return null
        val timeline = view.timeline
        val track = timeline.track
        val cursor = view.cursor
        val position = timeline.positionAt(cursor)
        // Without a position, the note explains the gap from the day's spans. With a position,
        // ESTIMATED is used when a speed exists, and no note when the speed is absent.
        val note = if (position == null) {
            // Explain the gap using the last span that covers the cursor
            val span = view.day.spans.lastOrNull { cursor >= it.start && cursor < it.end }
            // A span covers the cursor on the half-open range [start, end), so a cursor equal to
            // end is outside it. If no span covers the cursor, the note is NOT_SEEN.
            when (span?.kind) {
                HistoryTimeline.SpanKind.NOT_RECORDED -> NativeMapViewModel.HistoryNote.NOT_RECORDED
                HistoryTimeline.SpanKind.OMITTED -> NativeMapViewModel.HistoryNote.OMITTED
                else -> NativeMapViewModel.HistoryNote.NOT_SEEN
            }
        } else {
            if (position.speedKnots != null) NativeMapViewModel.HistoryNote.ESTIMATED else null
        }
        val positionText = position?.let {
            // Locale.ROOT keeps the decimal point a period on every device; for example 51.50736,
            // -0.12776 formats as "51.5074, -0.1278".
            String.format(Locale.ROOT, "%.4f, %.4f", it.point.latitude, it.point.longitude)
        }
        // Altitude is rounded to the nearest whole foot. Position-derived fields are null when
        // there is no position at the cursor.
        val details = MapAircraftDetails(
            hex = view.hex,
            callsign = view.callsign,
            registration = track.registration,
            country = IcaoCountries.countryName(view.hex),
            icaoType = track.aircraftType,
            altitudeFt = position?.point?.altitudeFeet?.roundToInt(),
            groundSpeedKt = position?.speedKnots?.toFloat(),
            trackDegrees = position?.trackDegrees,
            position = positionText,
        )
        return NativeMapViewModel.HistoryDetails(details, note)
    }

    private fun frameSummary(frame: MapAircraftProvider.Frame): NativeMapViewModel.FrameSummary {
        val selected = frame.selected
        // A callsign that is blank after trimming becomes null instead of an empty string.
        val details = selected?.let {
            MapAircraftDetails(
                hex = it.hex,
                callsign = it.callsign?.trim()?.takeIf { callsign -> callsign.isNotEmpty() },
                country = IcaoCountries.countryName(it.hex),
                icaoType = it.aircraftType,
                onGround = it.onGround,
                altitudeFt = it.altitudeFt,
                groundSpeedKt = it.groundSpeedKnots?.toFloat(),
                trackDegrees = it.trackDegrees,
                headingDegrees = it.bearingDegrees?.toDouble(),
                military = it.military,
            )
        }
        val replay = frame.replay
        // The count adds one for a selected aircraft, so 12 traffic entries plus a selection gives
        // 13. The two final booleans require live data (no replay) and a selection; the first also
        // requires full opacity.
        return NativeMapViewModel.FrameSummary(
            frame.selectedDetails,
            details,
            selected?.squawk,
            frame.selectedMissing,
            frame.shownCount,
            frame.traffic.size + (if (selected != null) 1 else 0),
            frame.capped,
            frame.totalMatching,
            frame.cutoffAltitudeFeet,
            frame.filterPending,
            frame.viewPending,
            frame.selectedHex,
            replay == null && selected != null && selected.opacity >= 1.0f,
            replay == null && selected != null,
            selectedSighting(frame),
        )
    }

    /** The last sighting of the frame's selected aircraft, as the server reported it. */
    private fun selectedSighting(frame: MapAircraftProvider.Frame): Sighting? = frame.selectedSighting
}

/** The name the settings and view-model flows construct this collector under. */
typealias `MapSettings$special$$inlined$map$1$2` = MergedFlowCollector

/** The name the history and watch flows construct this collector under. */
typealias MapSettingsMapCollector = MergedFlowCollector
