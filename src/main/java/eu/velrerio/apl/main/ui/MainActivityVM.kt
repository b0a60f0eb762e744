package eu.velrerio.apl.main.ui

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.common.units.AircraftUnits
import eu.velrerio.apl.common.units.DistanceUnit
import eu.velrerio.apl.common.units.UnitFormatter
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemeMode
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeStyle
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.main.core.ThemeState
import eu.velrerio.apl.main.core.update.UpdateChecker
import eu.velrerio.apl.main.ui.navigation.StatusSlotState
import eu.velrerio.apl.main.ui.settings.DestinationDeleteData
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.deletion.InstallationDeletion
import eu.velrerio.apl.server.status.PlannedMaintenanceRepo
import eu.velrerio.apl.server.status.ServerStatus
import eu.velrerio.apl.server.status.ServerStatusTracker
import eu.velrerio.apl.watch.core.WatchRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.Locale

/**
 * The launcher activity's view model: where the app starts (onboarding or the tabs), the status
 * strip above the screens, the required update, and what to do once the tabs are shown.
 */
class MainActivityVM(
    dispatcherProvider: DispatcherProvider,
    val watchRepo: WatchRepo,
    val updateChecker: UpdateChecker,
    generalSettings: GeneralSettings,
    @Suppress("unused") private val feederSettings: FeederSettings,
    appCompatibility: AppCompatibility,
    val installationDeletion: InstallationDeletion,
    serverStatusTracker: ServerStatusTracker,
    private val plannedMaintenanceRepo: PlannedMaintenanceRepo,
    networkStateProvider: NetworkStateProvider,
) : ViewModel4(dispatcherProvider, TAG) {

    /** Null until read. False on the first start: onboarding comes first. */
    val isOnboardingFinished: StateFlow<Boolean?> = generalSettings.isOnboardingFinished.flow.asStateFlow()

    /** The units chosen in the general settings, for the screens' unit formatter. */
    val unitFormatter: StateFlow<UnitFormatter> = combine(
        generalSettings.aircraftUnits.flow,
        generalSettings.distanceUnit.flow,
    ) { aircraftUnits, distanceUnit ->
        UnitFormatter(aircraftUnits, distanceUnit, Locale.getDefault())
    }.asStateFlow(UnitFormatter(AircraftUnits.FEET, DistanceUnit.KILOMETERS, Locale.getDefault()))

    /** The theme chosen in the general settings, for the app's theme. */
    val themeState: StateFlow<ThemeState> = combine(
        generalSettings.themeMode.flow,
        generalSettings.themeStyle.flow,
        generalSettings.themeColor.flow,
        generalSettings.customSeed.flow,
        generalSettings.customPalette.flow,
    ) { mode, style, color, customSeed, customPalette ->
        ThemeState(mode, style, color, customSeed, customPalette)
    }.asStateFlow(ThemeState(ThemeMode.SYSTEM, ThemeStyle.DEFAULT, ThemeColor.BLUE, null, ThemePalette.TONAL_SPOT))

    /** Whether the general settings keep the screen on while the app is shown. */
    val isKeepScreenOnEnabled: StateFlow<Boolean> = generalSettings.isKeepScreenOnEnabled.flow.asStateFlow(false)

    /** True while the server refuses this build; the update screen is shown then. */
    val isUpdateRequired: Flow<Boolean> = appCompatibility.state
        .map { it == CompatState.UpdateRequired }
        .distinctUntilChanged()

    /** The server's state for the status strip; a planned maintenance shows while the server is fine. */
    val statusSlot: StateFlow<StatusSlotState> = combine(
        serverStatusTracker.status,
        plannedMaintenanceRepo.upcoming,
    ) { status, planned ->
        when (status) {
            ServerStatus.Ok -> planned?.let { StatusSlotState.Planned(it) } ?: StatusSlotState.Hidden
            ServerStatus.Unreachable -> StatusSlotState.Unreachable
            ServerStatus.ServerProblem -> StatusSlotState.ServerProblem
            is ServerStatus.Maintenance -> StatusSlotState.Maintenance(status.until)
            is ServerStatus.Incident -> StatusSlotState.Incident(status.until)
        }
    }.asStateFlow(StatusSlotState.Hidden)

    /** False while the device has no network; the status strip then says so. */
    val isOnline: StateFlow<Boolean> = networkStateProvider.networkState
        .map { it.isConnected }
        .asStateFlow(networkStateProvider.networkState.value.isConnected)

    /** The strip's action: dismissing a planned maintenance notice hides it for good. */
    fun onStatusAction(state: StatusSlotState) {
        log(tag) { "onStatusAction($state)" }
        if (state is StatusSlotState.Planned) launch { plannedMaintenanceRepo.dismiss(state.notice.id) }
    }

    /** If a deletion of this installation's data was left unfinished, opens it again. */
    fun onTabsShown() = launch {
        val leftover = installationDeletion.takeLaunchPrompt() ?: return@launch
        log(TAG, INFO) { "onTabsShown(): deletion left unfinished ($leftover), opening it" }
        navTo(DestinationDeleteData.INSTANCE)
    }

    companion object {
        val TAG = logTag("Main", "Activity", "VM")
    }
}
