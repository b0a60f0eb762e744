@file:JvmName("WatchLimitNoticeForms")

package eu.velrerio.apl.watch.ui.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * `WatchLimitNoticeKt`, the class R8 merged the add dialogs' hosts into, under the name
 * compiled-form Kotlin callers use; Kotlin sources can't name a file's facade class, so the name
 * stands for [WatchLimitNoticeFacade].
 */
typealias WatchLimitNoticeKt = WatchLimitNoticeFacade

/** The add dialogs' hosts in the explicit-composer form; a null view model takes the dialog's own. */
object WatchLimitNoticeFacade {
    @JvmStatic
    fun CreateAircraftWatchDialogHost(hex: String?, note: String?, vm: CreateAircraftWatchViewModel?, composer: Composer, changed: Int) =
        eu.velrerio.apl.watch.ui.create.CreateAircraftWatchDialogHost(hex, note, vm, composer, changed)

    @JvmStatic
    fun CreateFlightWatchDialogHost(callsign: String?, note: String?, vm: CreateFlightWatchViewModel?, composer: Composer, changed: Int) =
        eu.velrerio.apl.watch.ui.create.CreateFlightWatchDialogHost(callsign, note, vm, composer, changed)

    @JvmStatic
    fun CreateSquawkWatchDialogHost(squawk: String?, note: String?, vm: CreateSquawkWatchViewModel?, composer: Composer, changed: Int) =
        eu.velrerio.apl.watch.ui.create.CreateSquawkWatchDialogHost(squawk, note, vm, composer, changed)

    /** This form hands the destination's [label] on. */
    @JvmStatic
    fun CreateLocationWatchDialogHost(
        latitude: Double?,
        longitude: Double?,
        label: String?,
        note: String?,
        vm: CreateLocationWatchViewModel?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            if (vm == null) {
                eu.velrerio.apl.watch.ui.create.CreateLocationWatchDialogHost(latitude, longitude, label, note)
            } else {
                eu.velrerio.apl.watch.ui.create.CreateLocationWatchDialogHost(latitude, longitude, label, note, vm)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
