/*
 * Wraps a fixed set of subscription and battery values plus four callbacks into a composable
 * lambda that draws the subscription card with them.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.upgrade.subscription.SubscriptionState

/**
 * flags is accepted but not stored, so only the listed properties reach the card.
 */
class UpgradeScreenLambda10(
    val billingData: SubscriptionState,
    val subStatus: AccessState.SubscriptionStatus,
    val tier: AccessState.Tier,
    val subsAvailable: Boolean,
    val unrestrictedBatteryAvailable: Boolean,
    val unrestrictedBatteryGranted: Boolean,
    val onCancel: Function0<Unit>,
    val onManageSubscription: Function0<Unit>,
    val onCreateAccount: Function0<Unit>,
    val onStartSubscription: Function0<Unit>,
    flags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        // p2 is cast but unused, and the card always receives flags derived from the constant 1,
        // not from the caller.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        TierChipKt.SubscriptionCard(
            billingData, subStatus, tier, subsAvailable, unrestrictedBatteryAvailable, unrestrictedBatteryGranted,
            onCancel, onManageSubscription, onCreateAccount, onStartSubscription, composer, updateChangedFlags,
        )
        return Unit
    }
}
