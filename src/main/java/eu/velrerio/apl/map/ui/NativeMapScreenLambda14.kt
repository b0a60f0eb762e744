/*
 * Runs one map-screen command on NativeMapViewModel, chosen by classId: flipping map settings and
 * flags, toggling or closing the sidebar, navigating, clearing filters, stopping history playback,
 * handling back navigation and starting aircraft history. An instance is bound to one model and
 * one code, so every call repeats the same command. Apart from those two values it keeps no state;
 * everything it changes lives in the model's flows, settings and jobs. Several codes run the same
 * command (0 and 26, 3 and 27, 4 and 28, 7 and 25, 10 and 12, 13 and 21), so editing one case
 * leaves its twin unchanged.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.airport.ui.AirportDetailsState
import eu.velrerio.apl.ar.ui.DestinationAr
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.server.access.AccessState

typealias NativeMapScreenLambda14 = `NativeMapScreenKt$$ExternalSyntheticLambda14`

/**
 * Any classId other than 0 to 28 falls into the else branch, which resets the sidebar list
 * filters.
 */
class `NativeMapScreenKt$$ExternalSyntheticLambda14`(private val model: NativeMapViewModel, private val classId: Int) : Function0<Unit> {
    override fun invoke(): Unit {
        when (classId) {
            0 -> {
                val isMilitaryOnlyEnabled = model.mapSettings.isMilitaryOnlyEnabled
                // The setting is read and written with blocking calls on the invoking thread, and
                // the stored flag ends up as the negation of what was read.
                isMilitaryOnlyEnabled.setValueBlocking(isMilitaryOnlyEnabled.getValueBlocking().not())
            }
            1 -> {
                // The sidebar only toggles when no replay frame and no area draft exist; otherwise
                // the tap has no effect.
                if (model.mapFrames.replay.value == null && model._areaDraft.value == null) {
                    model._isSidebarOpen.value = model._isSidebarOpen.value.not()
                }
            }
            2 -> model.navTo(DestinationAr, null, false)
            3 -> model.launch { model.clearKindFilter() }
            4 -> model.isolate.value = model.isolate.value.not()
            5 -> model.clearPinned()
            6 -> {
                val listControls = model._listControls
                var prev: MapSidebarData.Controls
                // The loop re-reads the current controls and retries until compareAndSet accepts a
                // copy built from that value, so only the query changes to empty and every other
                // field keeps its latest value.
                do {
                    prev = listControls.value
                } while (!listControls.compareAndSet(prev, prev.copy(query = "")))
            }
            7 -> model.toggleListWatchedOnly()
            8 -> model.showHistoryDay(false)
            9 -> model.showHistoryDay(true)
            10 -> {
                // The history load job is cancelled if one exists, then the replay frames are
                // closed and following is switched off.
                model.historyJob?.cancel()
                model.mapFrames.close()
                model.follow.value = false
            }
            // Back navigation checks flightReturn first, then airportReturn, and clears the
            // selection only when both are null; when flightReturn is set, airportReturn is not
            // looked at.
            11 -> {
                val tag: String = model.tag
                val flightReturn = model.flightReturn
                if (flightReturn != null) {
                    val details: AirportDetailsState = flightReturn.details
                    if (Logging.hasReceivers) {
                        Logging.logInternal(Logging.Priority.DEBUG, tag, "onBack(): back to ${details.best.code}")
                    }
                    // The selection is set synchronously, and restoring the flight's remaining
                    // state runs later in a launched coroutine.
                    model.setSelection(flightReturn.airport, details)
                    model.launch { model.restoreFlightReturn(flightReturn) }
                } else {
                    val airportReturn = model.airportReturn
                    if (airportReturn == null) {
                        model.setSelection(null)
                    } else {
                        val hex: String = airportReturn.hex
                        if (Logging.hasReceivers) {
                            Logging.logInternal(Logging.Priority.DEBUG, tag, "onBack(): back to $hex")
                        }
                        model.select(hex)
                        model.returnedDetails.value = airportReturn.details
                        // Following wins over camera restore; when neither follow nor a camera is
                        // stored, only the selection and the returned details are restored.
                        if (airportReturn.follow) {
                            model.launch { model.startFollow(NativeMapViewModel.FOLLOW_FRAME_WAIT, hex, false) }
                        } else if (airportReturn.camera != null) {
                            model.launch { model.restoreCamera(airportReturn) }
                        }
                    }
                }
            }
            12 -> {
                model.historyJob?.cancel()
                model.mapFrames.close()
                model.follow.value = false
            }
            13 -> model._isSidebarOpen.value = false
            14 -> {
                val draft: NativeMapViewModel.AreaDraft? = model._areaDraft.value
                // A null draft still reaches dropAreaDraft; only a draft whose saving flag is set
                // is kept.
                if ((`draft` == null || !`draft`.saving)) {
                    model.dropAreaDraft()
                }
            }
            15 -> model.mapSettings.isAllTracksEnabled.setValueBlocking(model.mapSettings.isAllTracksEnabled.getValueBlocking().not())
            16 -> model.mapSettings.isMilitaryHighlightEnabled.setValueBlocking(model.mapSettings.isMilitaryHighlightEnabled.getValueBlocking().not())
            17 -> model.mapSettings.isWatchHighlightEnabled.setValueBlocking(model.mapSettings.isWatchHighlightEnabled.getValueBlocking().not())
            18 -> model.multiSelect.value = model.multiSelect.value.not()
            19 -> model.goUpgrade()
            20 -> model.navTo(DestinationSettingsIndex.INSTANCE, null, false)
            21 -> model._isSidebarOpen.value = false
            22 -> model.toggleFollow()
            23 -> model.setSelection(null)
            24 -> {
                val job = model.historyJob
                // A running history load keeps the auto replay alive
                if ((`job` == null || `job`.isActive.not())) {
                    model.autoReplayJob?.cancel()
                }
                // Without a current hex nothing else happens. With one, history starts when access
                // offers it; when access only has aircraft history, the user is sent to the
                // upgrade screen; a null access state does neither.
                val hex: String? = model.currentHex
                if (`hex` != null) {
                    val access: AccessState? = model.accessRepo.state.value
                    if (`access` != null && `access`.offersAircraftHistory) {
                        model.startHistory(`hex`, true, null, model.vmScope)
                    } else if (`access` != null && `access`.hasAircraftHistory) {
                        model.goUpgrade()
                    }
                }
            }
            25 -> model.toggleListWatchedOnly()
            26 -> model.mapSettings.isMilitaryOnlyEnabled.setValueBlocking(model.mapSettings.isMilitaryOnlyEnabled.getValueBlocking().not())
            27 -> model.launch { model.clearKindFilter() }
            28 -> model.isolate.value = model.isolate.value.not()
            else -> {
                // The positional copy sets the first two fields of Controls to an empty string and
                // false, using the same retry loop as above.
                val listControls = model._listControls
                var prev: MapSidebarData.Controls
                do {
                    prev = listControls.value
                } while (!listControls.compareAndSet(prev, prev.copy("", false)))
                model.mapSettings.isMilitaryOnlyEnabled.setValueBlocking(false)
                // The kind filter is cleared in a launched coroutine, so it can finish after this
                // call returns, while the other resets take effect at once.
                model.launch { model.clearKindFilter() }
                model.isolate.value = false
            }
        }
    }
}
