/*
 * Wraps one of two composable calls as a two-argument function invoked with a Composer as its
 * first argument; the second argument is ignored. The constructor used fixes classId, which
 * decides the branch and how captured is cast. classId 0 calls ContactSupportButton with a stored
 * action, and classId 1 calls HourQualityNotes with stored coverage.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import eu.velrerio.apl.watch.core.history.HourCoverage
import eu.velrerio.apl.watch.ui.details.HourAircraftSectionKt

class UpgradeScreenLambda19 : Function2<Any?, Any?, Any> {
    val classId: Int
    val captured: Any?
    val flag: Boolean
    val changed: Int

    constructor(action: Function0<*>, flag: Boolean, changed: Int) {
        this.classId = 0
        this.captured = action
        this.flag = flag
        this.changed = changed
    }

    constructor(flag: Boolean, coverage: HourCoverage, changed: Int) {
        this.classId = 1
        this.captured = coverage
        this.flag = flag
        this.changed = changed
    }

    /**
     * Both branches set bit 0 of changed before Updater.updateChangedFlags, so changed 0x6 is
     * passed on as 0x7.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (classId) {
            0 -> {
                val action = captured as Function0<*>
                val composer = p1 as Composer
                TierChipKt.ContactSupportButton(
                    Updater.updateChangedFlags(changed or 0x1),
                    composer,
                    action,
                    flag,
                )
                Unit
            }
            else -> {
                val coverage = captured as HourCoverage
                val composer = p1 as Composer
                HourAircraftSectionKt.HourQualityNotes(
                    flag,
                    coverage,
                    composer,
                    Updater.updateChangedFlags(changed or 0x1),
                )
                Unit
            }
        }
    }
}
