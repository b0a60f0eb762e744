/*
 * Draws one of two upgrade-screen card bodies, picked by classId, from two captured values and the
 * Composer and changed flags that Compose passes in. Id 0 shows the feeder option card only while
 * the state's link is not Linked. Id 1 hands the captured LinkedFeeder and callback straight to
 * the linked-feeder card.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.server.api.LinkedFeeder
import eu.velrerio.apl.upgrade.UpgradeRepo

/**
 * Shared composable lambda; [classId] selects which captured body runs. The ids of the merged
 * class that have a place in this program, moved unchanged from UpgradeScreenLambda1.kt (whose
 * other ids stay out): 0 the upgrade screen's feeder option (unless a feeder is linked), 1 the
 * linked feeder's card.
 */
class UpgradeScreenLambda1(
    val classId: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The captured values are cast unchecked for each id, so an id paired with the wrong
        // captures fails with ClassCastException. Any id other than 0 and 1 throws
        // IllegalStateException.
        when (classId) {
            0 -> {
                val state = capturedFirst as UpgradeViewModel.State
                val function = capturedSecond as Function0<Unit>
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The body may be skipped only when p2's low two bits are exactly 2: p2 = 2 gives
                // changed = false, while p2 = 0 or 3 gives true.
                val changed = (intValue and 3) != 2
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, changed)) {
                    if (state.link !is FeederLinkRepo.FeederLinkState.Linked) {
                        // Each branch opens a replace group with its own key, so a change of link
                        // state swaps the whole group instead of misreading the slots.
                        composer1.startReplaceGroup(531758998)
                        // The last argument is true only for a pro state whose source is
                        // SUBSCRIPTION.
                        TierChipKt.FeederOptionCard(
                            0,
                            composer1,
                            function,
                            state.isPro && state.source == UpgradeRepo.Source.SUBSCRIPTION,
                        )
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(531980989)
                        composer1.end(false)
                    }
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val feeder = capturedFirst as LinkedFeeder
                val function = capturedSecond as Function0<Unit>
                val composer = p1 as Composer
                p2 as Int
                TierChipKt.LinkedFeederCard(feeder, function, composer, Updater.updateChangedFlags(49))
                return Unit
            }            else -> throw IllegalStateException("classId $classId")
        }
    }
}
