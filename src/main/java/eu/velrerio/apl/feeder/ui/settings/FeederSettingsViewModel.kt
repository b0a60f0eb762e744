/*
 * Merges the server mode and two stored feeder settings into one screen state, and writes switch
 * changes back to those settings. The state is rebuilt on any emission of the three sources, but
 * only after each of them has emitted at least once.
 */
package eu.velrerio.apl.feeder.ui.settings

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.server.FeederServerMode
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/** The feeder settings: monitoring by the server, and alerts about feeder problems. */
class FeederSettingsViewModel(
    dispatcherProvider: DispatcherProvider,
    private val feederSettings: FeederSettings,
    serverMode: FeederServerMode,
) : ViewModel4(dispatcherProvider, tag = logTag("Feeder", "Settings", "VM")) {

    /**
     * isServerMode is true only when the mode has an access that offers the monitor, so a null
     * access gives false. A monitor setting that is still null reads as off.
     */
    data class State(
        /** The server offers the feeder monitor to this installation. */
        val isServerMode: Boolean,
        val isMonitorEnabled: Boolean,
        val notifyProblems: Boolean,
    )

    /** Null until the settings are read. */
    val state: StateFlow<State?> = combine(
        serverMode.state,
        feederSettings.isEnabled.flow,
        feederSettings.notifyProblems.flow,
    ) { mode, enabled, problems ->
        State(
            isServerMode = mode.access?.offersFeederMonitor == true,
            isMonitorEnabled = enabled == true,
            notifyProblems = problems,
        )
    }.asStateFlow()

    /**
     * The write runs in a launched coroutine, so this call returns before the value is stored.
     */
    fun setMonitorEnabled(enabled: Boolean) = launch {
        log(tag) { "setMonitorEnabled($enabled)" }
        feederSettings.isEnabled.value(enabled)
    }

    fun setNotifyProblems(enabled: Boolean) = launch {
        log(tag) { "setNotifyProblems($enabled)" }
        feederSettings.notifyProblems.value(enabled)
    }

    fun goBack() = navUp()
}
