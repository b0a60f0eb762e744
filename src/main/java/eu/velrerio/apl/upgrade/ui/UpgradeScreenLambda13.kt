package eu.velrerio.apl.upgrade.ui

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.subscription.SubscriptionState

/**
 * The subscription card's own buttons, picked by classId: 0 subscribes (only while an offer is
 * available), 5 manages the subscription from a server line (its label asks to fix the payment
 * when the line says so). As with [UpgradeScreenLambda4], the buttons are disabled while [busy].
 */
class UpgradeScreenLambda13 private constructor(
    val classId: Int,
    val action: () -> Unit,
    val available: SubscriptionState.Offer.Available?,
    val line: SubscriptionServerLine?,
    val busy: Boolean,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNUSED_PARAMETER")
    constructor(onSubscribe: () -> Unit, available: SubscriptionState.Offer.Available?, busy: Boolean, unused: Any?) :
        this(0, onSubscribe, available, null, busy)

    constructor(classId: Int, onManage: () -> Unit, line: SubscriptionServerLine, busy: Boolean) :
        this(classId, onManage, null, line, busy)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val content: @Composable () -> Unit = when (classId) {
            0 -> {
                {
                    Button(onClick = action, enabled = !busy && available != null) {
                        Text(stringResource(R.string.upgrade_subscription_subscribe_action))
                    }
                }
            }
            else -> {
                {
                    Button(onClick = action, enabled = !busy) {
                        Text(
                            stringResource(
                                if (line?.fixesPayment == true) R.string.upgrade_subscription_fix_payment_action
                                else R.string.upgrade_subscription_manage_short_action
                            )
                        )
                    }
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p2 as Composer, 0)
        return Unit
    }
}
