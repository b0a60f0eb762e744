package eu.velrerio.apl.upgrade.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Adb
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.common.settings.SettingsPreferenceItem
import eu.velrerio.apl.upgrade.subscription.SubscriptionState

/**
 * The subscription card's own buttons, picked by classId: 0 subscribes (only while an offer is
 * available), 4 is the support list's debug log row, 5 manages the subscription from a server line (its label asks to fix the payment
 * when the line says so). As with [UpgradeScreenLambda4], the buttons are disabled while [busy].
 */
class UpgradeScreenLambda13 private constructor(
    val classId: Int,
    val action: () -> Unit,
    val available: SubscriptionState.Offer.Available?,
    val line: SubscriptionServerLine?,
    val busy: Boolean,
    val shown: MutableState<Any?>? = null,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNUSED_PARAMETER")
    constructor(onSubscribe: () -> Unit, available: SubscriptionState.Offer.Available?, busy: Boolean, unused: Any?) :
        this(0, onSubscribe, available, null, busy)

    constructor(classId: Int, onManage: () -> Unit, line: SubscriptionServerLine, busy: Boolean) :
        this(classId, onManage, null, line, busy)

    /**
     * 4: the debug log row: while [recording] a tap runs [onStop], else it shows the log's
     * explanation ([explanationShown]) before the log starts.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(recording: Boolean, onStop: () -> Unit, explanationShown: MutableState<*>, classId: Int) :
        this(classId, onStop, null, null, recording, explanationShown as MutableState<Any?>)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val content: @Composable () -> Unit = when (classId) {
            4 -> {
                {
                    SettingsPreferenceItem(
                        title = stringResource(if (busy) R.string.debug_debuglog_stop_action else R.string.debug_debuglog_record_action),
                        summary = stringResource(R.string.support_debuglog_desc),
                        icon = Icons.Outlined.Adb,
                        onClick = { if (busy) action() else shown?.value = true },
                    )
                }
            }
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
