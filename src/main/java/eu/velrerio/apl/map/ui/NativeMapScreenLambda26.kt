/*
 * Handles one-argument map-screen callbacks: the argument is cast to the type the classId expects
 * and applied to NativeMapViewModel. Codes 0 and 1 tie job cleanup to a DisposableEffectScope and
 * return its onDispose result; the other codes toggle label fields, overlays and aircraft kinds,
 * pin a long-clicked aircraft, set the search query or change sorting, and return Unit. An
 * argument of the wrong type throws ClassCastException at the cast.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.DisposableEffectScope
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.uix.ScreenVisits
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.MapLabelField
import eu.velrerio.apl.map.core.MapSidebarData

typealias NativeMapScreenLambda26 = `NativeMapScreenKt$$ExternalSyntheticLambda26`

class `NativeMapScreenKt$$ExternalSyntheticLambda26`(private val model: NativeMapViewModel, private val classId: Int) : Function1<Any?, Any> {
    override fun invoke(o: Any?): Any {
        when (classId) {
            0 -> {
                val effect: DisposableEffectScope = o as DisposableEffectScope
                val visits: ScreenVisits = model.visits
                // Each time the effect enters composition, shown is set to the visit counter's
                // value after it is incremented.
                visits.shown = visits.visits.incrementAndGet()
                return effect.onDispose {
                    // On dispose, each handle is cancelled or disposed and then set to null, so
                    // later checks find no leftover job; code 1 does the same but leaves
                    // timeHandle alone.
                    model.timeHandle?.dispose()
                    model.timeHandle = null
                    model.detailJob?.cancel()
                    model.detailJob = null
                    model.historyJob?.cancel()
                    model.historyJob = null
                }
            }
            1 -> {
                val effect_0: DisposableEffectScope = o as DisposableEffectScope
                return effect_0.onDispose {
                    model.detailJob?.cancel()
                    model.detailJob = null
                    model.historyJob?.cancel()
                    model.historyJob = null
                }
            }
            2 -> {
                val field = o as MapLabelField
                model.launch { model.toggleLabelField(field) }
                return Unit
            }
            3 -> {
                val id = o as String
                model.launch { model.toggleOverlay(id) }
                return Unit
            }
            4 -> {
                val hex = o as String
                val tag: String = model.tag
                if (Logging.hasReceivers) {
                    Logging.logInternal(Logging.Priority.DEBUG, tag, "onSidebarAircraftLongClicked($hex)")
                }
                // Pinning is skipped while an area draft exists or a replay frame is shown.
                if (model._areaDraft.value == null && model.mapFrames.replay.value == null) {
                    model.togglePin(hex)
                }
                return Unit
            }
            5 -> {
                val query = o as String
                val listControls = model._listControls
                var prev_0: MapSidebarData.Controls
                var next_0: MapSidebarData.Controls
                // The next value is rebuilt from the latest controls on every retry, so a
                // concurrent change to other fields survives while the query takes the new text.
                do {
                    prev_0 = listControls.value
                    next_0 = prev_0.copy(query = query)
                } while (!listControls.compareAndSet(prev_0, next_0))
                return Unit
            }
            6 -> {
                val kind = o as AircraftKind
                model.launch { model.toggleAircraftKind(kind) }
                return Unit
            }
            else -> {
                // Example: with sort A ascending, tapping A gives A descending, tapping A again
                // gives A ascending, and tapping B gives B ascending.
                val field_0 = o as MapSidebarData.SortField
                val listControls = model._listControls
                var prev: MapSidebarData.Controls
                var next: MapSidebarData.Controls
                do {
                    prev = listControls.value
                    // Same field flips the direction, a new field starts ascending
                    next = if (prev.sort === field_0) prev.copy(ascending = prev.ascending.not()) else prev.copy(sort = field_0, ascending = true)
                } while (!listControls.compareAndSet(prev, next))
                return Unit
            }
        }
    }
}
