package eu.velrerio.apl.upgrade.core

import eu.velrerio.apl.upgrade.UpgradeRepo
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The FOSS build's upgrades: no store billing, so the paid features come only from what the
 * server grants through a linked feeder ([FeederUpgradeSource]).
 */
@Singleton
class UpgradeRepoFoss @Inject constructor(
    private val feederUpgradeSource: FeederUpgradeSource,
) : UpgradeRepo {

    override val upgradeInfo: Flow<UpgradeRepo.Info> = feederUpgradeSource.state

    override suspend fun refresh() = feederUpgradeSource.refresh()
}
