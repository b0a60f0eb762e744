/*
 * Builds the map settings screen's state by combining the stored style key, the restore-last-view
 * flag and the upgrade info into one State, which stays null until each flow has emitted once.
 * Writes go back to MapSettings on the IO dispatcher and never touch state directly; the stored
 * value returns through the setting's flow.
 */
package eu.velrerio.apl.map.ui.settings

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * dispatcherProvider is handed to ViewModel4 and read back as dispatcherProvider.IO in the
 * setters, so the base class must expose it.
 */
class MapSettingsViewModel(
    dispatcherProvider: DispatcherProvider,
    private val mapSettings: MapSettings,
    upgradeRepo: UpgradeRepo,
) : ViewModel4(dispatcherProvider, tag = logTag("Settings", "Map", "VM")) {

    data class State(
        val nativeMapStyle: NativeMapStyle,
        val isRestoreLastViewEnabled: Boolean,
        /** Pro only once the upgrade state has settled. */
        val isPro: Boolean,
    )

    /** Null until all settings are read. */
    val state: StateFlow<State?> = combine(
        mapSettings.mapStyle.flow,
        mapSettings.isRestoreLastViewEnabled.flow,
        upgradeRepo.upgradeInfo,
    ) { styleKey, restoreLastView, upgrade ->
        State(NativeMapStyle.fromKey(styleKey), restoreLastView, upgrade.isSettled && upgrade.isPro)
    }.asStateFlow()

    fun goBack() = navUp()

    fun onUpgrade() = navTo(DestinationUpgrade.INSTANCE, null, false)

    /**
     * setValueBlocking blocks its thread, which is why each setter runs in a coroutine on IO
     * rather than on the caller's thread.
     */
    fun setMapStyle(style: NativeMapStyle) = launch(dispatcherProvider.IO) {
        log(tag) { "setMapStyle($style)" }
        mapSettings.mapStyle.setValueBlocking(style.key)
    }

    fun setRestoreLastView(enabled: Boolean) = launch(dispatcherProvider.IO) {
        log(tag) { "setRestoreLastView($enabled)" }
        mapSettings.isRestoreLastViewEnabled.setValueBlocking(enabled)
    }
}

typealias `MapSettingsViewModel$State` = MapSettingsViewModel.State
