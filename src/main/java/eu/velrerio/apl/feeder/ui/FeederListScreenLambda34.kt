/*
 * Calls FeederListScreen again with the eleven arguments it captured, the composer passed at call
 * time, and the stored change flags run through Updater.updateChangedFlags. The second invoke
 * argument is never read.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.velrerio.apl.feeder.core.Feeder

class FeederListScreenLambda34(
    val allFeeders: FeederListViewModel.State,
    val main: Function0<Unit>,
    val access: Function0<Unit>,
    val enterSelection: Function1<Feeder, Unit>,
    val toggleSelection: Function1<Feeder, Unit>,
    val clearSelection: Function0<Unit>,
    val bulkChangeRole: Function0<Unit>,
    val deleteFeeders: Function1<Feeder, Unit>,
    val bulkDelete: Function0<Unit>,
    val selectAll: Function0<Unit>,
    val registerFeeder: Function1<Feeder, Unit>,
    val `$changed`: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Bit 1 is always set before the flags are passed on.
        val updateChangedFlags = Updater.updateChangedFlags(`$changed` or 0x1)
        FeederListScreen(
            allFeeders, main, access, enterSelection, toggleSelection, clearSelection, bulkChangeRole,
            deleteFeeders, bulkDelete, selectAll, registerFeeder, composer, updateChangedFlags
        )
        return Unit
    }
}
