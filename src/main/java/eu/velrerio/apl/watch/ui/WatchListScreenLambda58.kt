/*
 * Renders one line of pluralised text about the current selection: the remove-confirmation message
 * when classId is 0, and the selected-items count for any other classId. Both branches pass
 * selectedItems.size twice, once to choose the plural form and once as the format argument. For
 * example, 3 selected items picks the form for 3 and fills in 3.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.core.os.HandlerCompat

import eu.velrerio.apl.R

import java.util.LinkedHashSet

class WatchListScreenLambda58(
    val selectedItems: LinkedHashSet<*>,
    // Selects which of the merged lambda bodies this instance runs
    val classId: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // When changed is 2, the low bits give parametersChanged false and flags 0; when
                // it is 3 they give true and 1. Text is emitted only when shouldExecute returns
                // true, and otherwise the group is skipped to its end.
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    TextKt.Text(
                        HandlerCompat.pluralStringResource(
                            R.plurals.watch_list_remove_selected_confirmation_message,
                            selectedItems.size,
                            arrayOf<Any>(selectedItems.size),
                            gapComposer
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                // Uses the same gating as the branch above; only the plural resource differs.
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    TextKt.Text(
                        HandlerCompat.pluralStringResource(
                            R.plurals.watch_list_selected_x_items_msg,
                            selectedItems.size,
                            arrayOf<Any>(selectedItems.size),
                            gapComposer
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
