/*
 * Wraps a button around the captured click callback as composable content, with the variant
 * choosing the button kind and its content. Variants 0 and 1 take content from the search screen's
 * singletons and render an icon button and a text button. Variant 2 renders a text button and
 * every other value an icon button, both with TierChipKt content. Each branch first asks
 * shouldExecute and skips the group when there is nothing to do.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.velrerio.apl.upgrade.ui.TierChipKt

class SearchScreenKtExternalSyntheticLambda16(
    val variant: Int,
    val onClick: Function0<Any?>,
) : Function2<Any?, Any?, Any> {

    override fun invoke(obj: Any?, obj2: Any?): Any {
        val composer = obj as Composer
        val flags = obj2 as Int
        // With mask 3, flags 2 give changed false, while 0, 1 or 3 give true; the low bit goes
        // separately to shouldExecute.
        val changed = (flags and 3) != 2
        val gapComposer = composer as GapComposer
        when (variant) {
            0 -> {
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val content: ComposableLambdaImpl = `ComposableSingletons$SearchScreenKt`.iconButtonContent
                    CardKt.IconButton(onClick, null, false, null, null, content, gapComposer, 1572864, 62)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val content: ComposableLambdaImpl = `ComposableSingletons$SearchScreenKt`.textButtonContent
                    CardKt.TextButton(onClick, null, false, null, null, null, content, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            2 -> {
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val content: ComposableLambdaImpl = TierChipKt.textButtonContent
                    CardKt.TextButton(onClick, null, false, null, null, null, content, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val content: ComposableLambdaImpl = TierChipKt.iconButtonContent
                    CardKt.IconButton(onClick, null, false, null, null, content, gapComposer, 1572864, 62)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
