package eu.velrerio.apl.main.ui.settings

import androidx.lifecycle.SavedStateHandle
import eu.velrerio.apl.common.SponsorHelper
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.github.GithubApi.ReleaseInfo
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.update.UpdateChecker
import eu.velrerio.apl.server.api.ServerEndpointCall
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.DestinationUpgrade
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The settings index: the entries of the settings pages, the upgrade state and a newer release. */
class SettingsIndexViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    val webpageTool: WebpageTool,
    val sponsorHelper: SponsorHelper,
    private val updateChecker: UpdateChecker,
    upgradeRepo: UpgradeRepo,
) : ViewModel4(dispatcherProvider, tag = logTag("Settings", "Index", "VM")) {

    typealias UpgradeStatus = `SettingsIndexViewModel$UpgradeStatus`

    /** Null until the upgrade state is read. */
    val upgradeStatus: StateFlow<UpgradeStatus?> = upgradeRepo.upgradeInfo.map { info ->
        when {
            !info.isSettled -> UpgradeStatus.CHECKING
            info.isPro -> UpgradeStatus.PRO
            else -> UpgradeStatus.FREE
        }
    }.asStateFlow()

    /** A release newer than this build, null if there is none (or the check is off or failed). */
    val newRelease: StateFlow<ReleaseInfo?> = ServerEndpointCall.updateCheckFlow(updateChecker).asStateFlow()

    fun onUpgrade() {
        log(tag) { "onUpgrade()" }
        navTo(DestinationUpgrade.INSTANCE)
    }
}

/** How far this installation is upgraded, as the settings index shows it. */
enum class `SettingsIndexViewModel$UpgradeStatus` {
    CHECKING,
    PRO,
    FREE,
}
