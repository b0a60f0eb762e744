/*
 * Captures every argument of the map options sheet. When called with a composer, it renders the
 * whole sheet again through MapTopBarKt.MapOptionsSheet, giving a (Composer, Int) entry point for
 * doing so.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.velrerio.apl.map.core.MapLabelField

internal class MapOptionsSheetLambda8(
    private val toggles: NativeMapViewModel.Toggles,
    private val overlays: List<NativeMapViewModel.OverlayOption>,
    private val onLabelFieldToggle: Function1<MapLabelField, Unit>,
    private val onAllTracksToggle: Function0<Unit>,
    private val onMilitaryHighlightToggle: Function0<Unit>,
    private val onWatchHighlightToggle: Function0<Unit>,
    private val onOverlayToggle: Function1<NativeMapViewModel.OverlayOption, Unit>,
    private val onOverlayChange: Function0<Unit>,
    private val onMultiSelectToggle: Function0<Unit>,
    private val onOpenWebsite: Function0<Unit>,
    private val onReset: Function0<Unit>,
    private val onDismiss: Function0<Unit>,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // Arguments are passed by position, so their order must follow MapOptionsSheet's
        // parameters. This differs from the order MapOptionsSheetLambda7 takes the same handlers:
        // here onLabelFieldToggle comes before the display toggles.
        MapTopBarKt.MapOptionsSheet(
            toggles,
            overlays,
            onLabelFieldToggle,
            onAllTracksToggle,
            onMilitaryHighlightToggle,
            onWatchHighlightToggle,
            onOverlayToggle,
            onOverlayChange,
            onMultiSelectToggle,
            onOpenWebsite,
            onReset,
            onDismiss,
            composer,
            updateChangedFlags,
        )
    }
}
