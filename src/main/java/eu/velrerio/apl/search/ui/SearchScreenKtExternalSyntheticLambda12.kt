/*
 * Renders an UpdateRequiredCard for the captured notice as composable content that receives a
 * composer and flags as its second and third arguments. Both variant branches render the card with
 * the same full-width modifier, 8 dp vertical padding and the same trailing argument, so the
 * output is the same whatever the variant. When shouldExecute reports no work, skipToGroupEnd
 * skips the group instead of emitting the card.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.main.ui.update.AppUpdateScreenKt
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice

class SearchScreenKtExternalSyntheticLambda12(
    val notice: UpdateRequiredNotice,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any {
        val composer = obj2 as Composer
        val flags = obj3 as Int
        // Masking with 0x11 makes changed false only when the result is exactly 16: flags 16 give
        // false, while 17 or 0 give true.
        val changed = (flags and 0x11) != 16
        // The composer is cast to GapComposer, so any other Composer implementation throws here.
        val gapComposer = composer as GapComposer
        when (variant) {
            0 -> {
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    AppUpdateScreenKt.UpdateRequiredCard(
                        notice,
                        Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        gapComposer,
                        48,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    AppUpdateScreenKt.UpdateRequiredCard(
                        notice,
                        Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        gapComposer,
                        48,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}

typealias `SearchScreenKt$$ExternalSyntheticLambda12` = SearchScreenKtExternalSyntheticLambda12
