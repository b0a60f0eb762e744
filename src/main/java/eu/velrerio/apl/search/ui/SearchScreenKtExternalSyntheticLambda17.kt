/*
 * Builds composable content from a captured text and click callback, with the variant choosing one
 * of three renderings. Variant 0 is the only one the two-argument constructor makes, and it shows
 * a clear icon button depending on the text. Variant 1 shows PlannedNotice and any other value
 * shows CopyButton, both passing the text and callback straight through.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.velrerio.apl.main.ui.navigation.StatusSlotKt
import eu.velrerio.apl.map.ui.MapTopBarKt

class SearchScreenKtExternalSyntheticLambda17 : Function2<Any?, Any?, Any> {
    val variant: Int
    val text: String
    val onClick: Function0<Any?>

    constructor(text: String, onClick: Function0<Any?>) {
        this.variant = 0
        this.text = text
        this.onClick = onClick
    }

    constructor(text: String, onClick: Function0<Any?>, extra: Int, variant: Int) {
        this.variant = variant
        this.text = text
        this.onClick = onClick
    }

    override fun invoke(obj: Any?, obj2: Any?): Any {
        when (variant) {
            0 -> {
                val flags = obj2 as Int
                val changed = (flags and 3) != 2
                // Variant 0 casts the first argument straight to GapComposer and reads its flags
                // from the second.
                val gapComposer = obj as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    // Only show the clear button while there is text
                    if (text.length > 0) {
                        // Both branches open and close a replace group under different keys, so
                        // switching between empty and non-empty text replaces one group with the
                        // other.
                        gapComposer.startReplaceGroup(168470441)
                        val content: ComposableLambdaImpl = `ComposableSingletons$SearchScreenKt`.clearButtonContent
                        CardKt.IconButton(onClick, null, false, null, null, content, gapComposer, 1572864, 62)
                        gapComposer.end(false)
                    } else {
                        // The empty-text branch still emits an empty group, so it keeps the same
                        // group structure as the button branch.
                        gapComposer.startReplaceGroup(168718379)
                        gapComposer.end(false)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = obj as Composer
                // Variants other than 0 ignore the incoming flags and pass updateChangedFlags(1)
                // instead.
                StatusSlotKt.PlannedNotice(text, onClick, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                val composer = obj as Composer
                MapTopBarKt.CopyButton(text, onClick, composer, Updater.updateChangedFlags(1))
            }
        }
        return Unit
    }
}
