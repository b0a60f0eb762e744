package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.core.os.HandlerCompat
import androidx.work.ConfigurationKt
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.upgrade.ui.SubscriptionServerLine

/**
 * The area editor's merged button labels that the upgrade screen's lambdas call by this name
 * (ids 22 and 25 of the merged class; its other ids stay in [MapAreaEditorKtLambda11]'s file):
 * classId picks the branch, and each branch casts captured and p1 to p3 to the types it expects.
 */
class MapAreaEditorLambda(
    val classId: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            22 -> {
                val state = captured as AddFeederViewModel.State
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val icon = ConfigurationKt.getRouter()
                    IconKt.Icon_ww6aTOc_2(icon, null, SizeKt.size_3ABfNKs(Modifier, 18.0f), 0L, composer, 432, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8.0f))

                    val groupKey: Int
                    val resource: Int
                    // The label switches while local detection runs. Each label has its own group
                    // key so the switch replaces the group instead of reusing it.
                    if (state.isDetectingLocal) {
                        groupKey = -352830958
                        resource = R.string.feeder_list_detecting_local_feeder
                    } else {
                        groupKey = -352827858
                        resource = R.string.feeder_list_detect_local_title
                    }
                    composer.startReplaceGroup(groupKey)
                    val label = HandlerCompat.stringResource(resource, composer)
                    composer.end(false)
                    TextKt.Text_Nvy7gAk(
                        label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val line = captured as SubscriptionServerLine
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The payment-fix label takes priority whenever the line reports a payment to
                    // fix.
                    val labelRes = if (line.fixesPayment) R.string.upgrade_subscription_fix_payment_action else R.string.upgrade_subscription_manage_short_action
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(labelRes, composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
