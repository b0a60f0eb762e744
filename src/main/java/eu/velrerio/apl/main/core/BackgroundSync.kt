/*
 * Combines the saved background sync setting with the pro flag from upgrade info and publishes the
 * level that BackgroundSyncLevel.resolve picks.
 */
package eu.velrerio.apl.main.core

import eu.velrerio.apl.upgrade.UpgradeRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class BackgroundSync(
    settings: GeneralSettings,
    repo: UpgradeRepo
) {

    /**
     * Emits nothing until both sources have emitted; repeated equal results are dropped by
     * distinctUntilChanged.
     */
    val level: Flow<BackgroundSyncLevel> = combine(
        settings.backgroundSyncLevel.flow,
        repo.upgradeInfo.map { it.isPro }
    ) { level, isPro ->
        BackgroundSyncLevel.resolve(level, isPro)
    }.distinctUntilChanged()
}
