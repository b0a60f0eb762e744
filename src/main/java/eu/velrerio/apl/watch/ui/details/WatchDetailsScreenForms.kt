@file:JvmName("WatchDetailsScreenForms")

package eu.velrerio.apl.watch.ui.details

import androidx.compose.runtime.Composer

/**
 * `WatchDetailsScreenKt`, the class compiled-form Kotlin callers name for the members of
 * WatchDetailsScreen.kt; Kotlin sources can't name a file's facade class, so the name stands for
 * [WatchDetailsScreenFacade] (Java callers reach the facade itself).
 */
typealias WatchDetailsScreenKt = WatchDetailsScreenFacade

/** The watch details' members in the form their compiled-form callers use. */
object WatchDetailsScreenFacade {
    /** The details sheet of [watchId]; a null [vm] takes the sheet's own. */
    @JvmStatic
    fun WatchDetailsSheetHost(watchId: String, vm: WatchDetailsViewModel?, composer: Composer, changed: Int) =
        eu.velrerio.apl.watch.ui.details.WatchDetailsSheetHost(watchId, vm, composer, changed)
}
