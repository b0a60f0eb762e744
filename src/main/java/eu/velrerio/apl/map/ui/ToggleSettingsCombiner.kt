/*
 * Unpacks the grouped toggle inputs and hands them positionally to NativeMapViewModel.Toggles. The
 * history triple supplies the range, coverage and track toggles, showPoints supplies military-only
 * and the kinds set, and fields supplies adsbxSync and paths.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapLabelFields

/**
 * Merges the label fields and the toggle streams into [NativeMapViewModel.Toggles].
 */
internal class ToggleSettingsCombiner {

    fun combine(
        labelFields: MapLabelFields,
        localOnly: Boolean,
        historyState: Triple<Boolean, Boolean, Boolean>,
        showPoints: Pair<Boolean, Set<*>>,
        fields: Pair<Boolean, Boolean>,
    ): NativeMapViewModel.Toggles {
        val (tgRange, tgCoverage, tgTrack) = historyState
        val militaryOnly = showPoints.first
        @Suppress("UNCHECKED_CAST")
        val kinds = showPoints.second as Set<Nothing>
        val adsbxSync = fields.first
        val paths = fields.second
        // Most of these arguments are Booleans, so a swapped position would still compile but
        // would feed the wrong toggle.
        return NativeMapViewModel.Toggles(
            localOnly,
            tgRange,
            tgCoverage,
            tgTrack,
            militaryOnly,
            adsbxSync,
            paths,
            labelFields,
            kinds,
        )
    }
}
