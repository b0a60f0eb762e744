/*
 * Re-invokes SearchingItem with the captured value, taking the composer from the first argument
 * and ignoring the second; bit 1 is set on the captured flags before updateChangedFlags, and the
 * flags are passed ahead of the composer.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class SearchScreenKtExternalSyntheticLambda11(
    val value: Int,
    val changed: Int,
) : Function2<Any?, Any?, Any> {

    override fun invoke(obj: Any?, obj2: Any?): Any {
        val composer = obj as Composer
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        SearchScreenKt.SearchingItem(value, updateChangedFlags, composer)
        return Unit
    }
}
