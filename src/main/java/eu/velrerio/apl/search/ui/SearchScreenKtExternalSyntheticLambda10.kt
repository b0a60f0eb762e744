/*
 * Re-invokes SummaryItem with the captured label, value, icon and defaults, taking the composer
 * from the first argument and ignoring the second; bit 1 is set on the captured changed flags
 * before updateChangedFlags.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class SearchScreenKtExternalSyntheticLambda10(
    val label: Int,
    val value: Int,
    val icon: Int?,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any> {

    override fun invoke(obj: Any?, obj2: Any?): Any {
        val composer = obj as Composer
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        SearchScreenKt.SummaryItem(label, value, icon, composer, updateChangedFlags, defaults)
        return Unit
    }
}
