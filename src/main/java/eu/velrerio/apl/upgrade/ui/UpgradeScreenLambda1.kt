/*
 * Picks one composable body by classId. Each branch casts the two captured values and the composer
 * from p1, calls a composable, and returns Unit. The last branch also keeps a remembered click
 * handler in the composition and draws a text button, or skips its group when its inputs are
 * unchanged.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.map.ui.MapSidebarLambda0
import eu.velrerio.apl.server.api.LinkedFeeder
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.ui.chart.WatchDailyPeaks
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModelKt

import kotlin.text.CharsKt

/**
 * Shared composable lambda; [classId] selects which captured body runs.
 */
class UpgradeScreenLambda1(
    val classId: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * The flags argument is dropped, and only classId and the two captured values are kept,
     * reordered for the primary constructor.
     */
    constructor(capturedFirst: Any?, capturedSecond: Any?, flags: Int, classId: Int) :
            this(classId, capturedFirst, capturedSecond)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId other than 2 or 3 takes the else branch, whose casts then require a view
        // model and a MutableState.
        when (classId) {
            // Id 0 is in UpgradeScreenLambda1Parts.kt.
            // Id 1 is in UpgradeScreenLambda1Parts.kt.
            2 -> {
                val peaks = capturedFirst as WatchDailyPeaks
                val modifier = capturedSecond as Modifier
                val composer = p1 as Composer
                // p2 is cast only to check its type, and its value is not passed on.
                p2 as Int
                CharsKt.DailyColumns(peaks, modifier, composer, Updater.updateChangedFlags(57))
                return Unit
            }
            3 -> {
                val status = capturedFirst as LocationWatch.Status
                val function = capturedSecond as Function1<Any?, Unit>
                val composer = p1 as Composer
                p2 as Int
                WatchDetailsScreenKt.LocationAreaSummary(status, function, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            else -> {
                val model = capturedFirst as WatchDetailsViewModel
                val state = capturedSecond as MutableState<Any?>
                val composer = p1 as Composer
                val intValue = p2 as Int
                // changed is false only when the low two bits of p2 equal 2: for example, p2 = 2
                // gives false and p2 = 3 gives true.
                val changed = (intValue and 3) != 2
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed, intValue and 1)) {
                    val changedInstance = composer1.changedInstance(model)
                    var remembered = composer1.rememberedValue()
                    // The handler is rebuilt only when the model instance differs or nothing is
                    // stored yet, so a new state object alone does not replace it.
                    if (changedInstance || remembered == Composer.Companion.Empty) {
                        remembered = MapSidebarLambda0(17, model, state)
                        composer1.updateRememberedValue(remembered)
                    }
                    // The remembered handler is the click action, and the button content comes
                    // from a shared lambda.
                    CardKt.TextButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        WatchDetailsViewModelKt.`lambda$334692136`, composer1, 805306368, 510,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
