/*
 * Decides on each source change whether to report credits. It skips app sources and sources owned
 * by applied overlays.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState

class NativeMapViewLambda9(
    val state: MutableState<*>,
    val state1: MutableState<*>,
    val state2: MutableState<*>,
    val appliedOverlays: AppliedOverlays,
    val reportedCredits: ReportedCredits,
) {

fun onSourceChangedListener(sourceId: String) {
    if (sourceId in APP_SOURCES) return
    // Sources added by our own overlays don't carry third-party credits.
    if (appliedOverlays.specs.any { it.sourceId == sourceId }) {
        return
    }
    // Any other source triggers a report built from the held state.
    reportCredits(state, state1, state2, appliedOverlays, reportedCredits)
}

}
