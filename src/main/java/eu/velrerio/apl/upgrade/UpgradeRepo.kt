package eu.velrerio.apl.upgrade

import kotlinx.coroutines.flow.Flow

/**
 * Whether this installation has the paid features, and through what: a subscription or a linked
 * feeder. Only the server grants them; until it has answered, [Info.isSettled] is false.
 */
interface UpgradeRepo {

    val upgradeInfo: Flow<Info>

    /** Asks the server again for what this installation may use. */
    suspend fun refresh()

    /** The build's flavour of upgrades. */
    enum class Type { FOSS }

    /** What the paid features come from. */
    enum class Source { SUBSCRIPTION, FEEDER }

    interface Info {
        val type: Type
        val isPro: Boolean
        val isSettled: Boolean
        val source: Source?
        val error: Throwable?
    }
}
