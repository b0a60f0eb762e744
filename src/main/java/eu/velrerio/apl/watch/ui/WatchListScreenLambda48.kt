/*
 * Captures the arguments for one tracked aircraft row, including its click and selection
 * callbacks, and renders TrackedAircraftRow with them whenever it is invoked with a Composer.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import eu.velrerio.apl.main.core.aircraft.Aircraft

class WatchListScreenLambda48(
    val aircraft: Aircraft,
    val addedAt: Long,
    val onClick: Function0<Unit>,
    val onLongClick: Function0<Unit>,
    val onSelect: Function1<Boolean, Unit>,
    changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        TrackedAircraftRow(aircraft, addedAt, onClick, onLongClick, onSelect, composer, Updater.updateChangedFlags(9))
    }
}
