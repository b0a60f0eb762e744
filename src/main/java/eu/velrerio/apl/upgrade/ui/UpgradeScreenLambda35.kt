/*
 * Holds every argument of an UpgradeScreen call so the call can be repeated by invoking this
 * object with a Composer as the first argument; the second argument is unused. State, the ten
 * actions and the snackbar host are passed through in their stored order, and the result is Unit.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class UpgradeScreenLambda35(
    val state: UpgradeViewModel.State,
    val firstAction: Function0<*>,
    val secondAction: Function0<*>,
    val thirdAction: Function0<*>,
    val fourthAction: Function0<*>,
    val fifthAction: Function0<*>,
    val sixthAction: Function0<*>,
    val seventhAction: Function0<*>,
    val eighthAction: Function0<*>,
    val ninthAction: Function0<*>,
    val tenthAction: Function0<*>,
    val snackbarHostState: SnackbarHostState,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?): Any {
        // Only the first changed word gets bit 0 forced before updateChangedFlags, so 0x4 becomes
        // 0x5; changed1 passes through updateChangedFlags without the extra bit, and defaults is
        // passed as given.
        TierChipKt.UpgradeScreen(
            state,
            firstAction,
            secondAction,
            thirdAction,
            fourthAction,
            fifthAction,
            sixthAction,
            seventhAction,
            eighthAction,
            ninthAction,
            tenthAction,
            snackbarHostState,
            p1 as Composer,
            Updater.updateChangedFlags(changed or 0x1),
            Updater.updateChangedFlags(changed1),
            defaults,
        )
        return Unit
    }
}
