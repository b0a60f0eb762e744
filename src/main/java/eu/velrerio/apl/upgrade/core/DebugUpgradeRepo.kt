package eu.velrerio.apl.upgrade.core

import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.upgrade.UpgradeRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * The dev build's upgrades: the FOSS repo's answer, logged with the server it came from. The
 * server alone still decides what is paid.
 */
class DebugUpgradeRepo(
    private val foss: UpgradeRepoFoss,
    private val debugSettings: DebugSettings,
) : UpgradeRepo {

    override val upgradeInfo: Flow<UpgradeRepo.Info> = foss.upgradeInfo.onEach { info ->
        log(TAG) { "upgradeInfo: $info (server ${debugSettings.serverBaseUrl ?: "of the build"})" }
    }

    override suspend fun refresh() {
        log(TAG) { "refresh()" }
        foss.refresh()
    }

    companion object {
        private val TAG = logTag("Upgrade", "Debug", "Repo")
    }
}
