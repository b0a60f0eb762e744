/*
 * Defers a call to one of two composables that each take the same pair of callbacks in the same
 * positions; classId 0 picks the permission screen and any other value the location prompt. The
 * Composer arrives as the first argument, and changed gets its lowest bit set before
 * updateChangedFlags.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.velrerio.apl.search.ui.LocationPromptItem

class ArScreenLambda19(
    private val onGrant: Function0<Unit>,
    private val onOpenSettings: Function0<Unit>,
    private val changed: Int,
    private val classId: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(obj: Any?, i: Any?) {
        val composer = obj as Composer
        when (classId) {
            0 -> {
                ArPermissionScreen(
                    onGrant,
                    onOpenSettings,
                    composer,
                    Updater.updateChangedFlags(changed or 1)
                )
            }
            else -> {
                LocationPromptItem(
                    onGrant,
                    onOpenSettings,
                    composer,
                    Updater.updateChangedFlags(changed or 1)
                )
            }
        }
    }
}
