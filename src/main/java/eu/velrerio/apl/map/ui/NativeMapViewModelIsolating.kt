package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.map.ui.settings.MapSettingsViewModel
import eu.velrerio.apl.upgrade.UpgradeRepo

internal class NativeMapViewModelIsolating {
    /** Isolation is active when enabled and there is either an ident or a non-empty selection. */
    suspend fun isolating(enabled: Boolean, identHex: String?, selection: List<*>): Boolean =
        enabled && (identHex != null || selection.isNotEmpty())

    /**
     * Pro counts only once the upgrade state has settled, so an unsettled state reads as not pro.
     */
    suspend fun state(styleKey: String, enabled: Boolean, upgrade: UpgradeRepo.Info) = MapSettingsViewModel.State(
        NativeMapStyle.fromKey(styleKey),
        enabled,
        upgrade.isSettled && upgrade.isPro,
    )
}
