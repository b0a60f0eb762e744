/*
 * Turns server access into upgrade status: each access emission becomes a settled FOSS Info that
 * counts as pro, with source FEEDER, when access is granted or the installation is a consumer.
 * refresh asks the access repo to reload, throttled under the key "upgrade".
 */
package eu.velrerio.apl.upgrade.core

import dagger.Reusable
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.upgrade.UpgradeRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

@Reusable
class FeederUpgradeSource @Inject constructor(
    private val accessRepo: AccessRepo,
) {

    data class Info(
        override val type: UpgradeRepo.Type = UpgradeRepo.Type.FOSS,
        override val isPro: Boolean,
        override val isSettled: Boolean,
        override val source: UpgradeRepo.Source?,
        override val error: Throwable? = null,
    ) : UpgradeRepo.Info

    /**
     * Example: isGranted false and isConsumer true give isPro true and source FEEDER; both false
     * give isPro false and source null.
     */
    val state: Flow<UpgradeRepo.Info> = accessRepo.access.map { accessState ->
        val isFeeder = accessState.isGranted || accessState.isConsumer
        Info(
            source = if (isFeeder) UpgradeRepo.Source.FEEDER else null,
            isPro = isFeeder,
            isSettled = true,
        )
    }

    /** Asks the server again for this installation's access, unless that was done just now. */
    suspend fun refresh() = accessRepo.refreshThrottled("upgrade")
}
