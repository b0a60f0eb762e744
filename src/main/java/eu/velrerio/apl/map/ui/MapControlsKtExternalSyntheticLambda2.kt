/*
 * Renders one of six composable text bodies chosen by `long`, each showing the string `c` through
 * the supplied composer and skipping its work when the composer reports nothing to redraw. Bodies
 * 1 and 3 and the default branch draw the bare text. Body 0 adds start padding, replaced semantics
 * and theme styling. Body 2 builds a centred box and column with a progress bar above the text,
 * and body 4 adds tier chip content below the text. Every body casts the composer argument to
 * GapComposer unchecked and forces `c` non-null when it draws.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.TrailGapsExternalSyntheticLambda0
import eu.velrerio.apl.upgrade.ui.TierChipKt

// Shared implementation of several composable content lambdas showing the text `c`; `long` selects which body runs.
class MapControlsKtExternalSyntheticLambda2(
    val c: String?,
    val long: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (this.long) {
            0 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                // The body runs when bit 1 of `changed` is set or the masked flags differ from 16;
                // otherwise the group is skipped below, keeping the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Mask 14 marks the top, end and bottom arguments as defaulted, so only a 16
                    // dp start padding applies.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(Modifier, 16.0f, 0.0f, 0.0f, 0.0f, 14)
                    // The semantics block is created on the first composition and stored in the
                    // composer's slot, so recompositions reuse the same instance instead of
                    // allocating a new one.
                    var semanticsBlock = composer.rememberedValue()
                    if (semanticsBlock == Composer.Empty) {
                        semanticsBlock = TrailGapsExternalSyntheticLambda0(24)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    // Clearing and setting semantics hides the text's own accessibility content
                    // behind whatever the remembered block sets.
                    @Suppress("UNCHECKED_CAST")
                    val semanticsModifier = SemanticsModifierKt.clearAndSetSemantics(
                        modifier,
                        semanticsBlock as (SemanticsPropertyReceiver) -> Unit
                    )
                    // Colour and typography come from the current theme locals, so the label
                    // follows the surrounding theme.
                    val onSurface = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    TextKt.Text_Nvy7gAk(
                        c!!, semanticsModifier, onSurface, 0L, null, null, 0L, null, null, 0L, 0, false, 1,
                        0, labelLarge, composer, 0, 27648, 106488
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Bodies 1 and 3 are identical: plain text with no modifier, colour or style override.
            1 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(
                        c!!, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val paddingValues = scope as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // If the caller left the padding bits unset, they are filled in here: 4 when the
                // composer reports `paddingValues` as changed, 2 when it does not.
                if ((changed and 6) == 0) {
                    changed = changed or (if (!composer.changed(paddingValues)) 2 else 4)
                }
                // The mask widens to 0x13 to include those padding bits, so unchanged padding (2)
                // with bit 16 gives 18 and may skip, while changed padding (4) gives 20 and runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The box fills all available space minus `paddingValues` and centres its
                    // single child.
                    val boxModifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, paddingValues)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val materializedBoxModifier = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                    // Each layout node is opened, created on first insertion or reused afterwards,
                    // then given its measure policy, composition locals and key hash, reconciled,
                    // and finally given its modifier, in that order.
                    composer.startReusableNode()
                    val nodeConstructor = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, boxKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, materializedBoxModifier, setModifier)

                    val horizontal = Alignment.CenterHorizontally
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    // Mask 2 leaves vertical padding at its default, so the column only gets 32 dp
                    // on each horizontal side.
                    val columnModifier = OffsetKt.`padding_VpY3zN4$default`(fillWidth, 32.0f, 0.0f, 2)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, composer, 48)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val materializedColumnModifier = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    // This passes the column's key hash and the key-hash setter to a shared
                    // helper, at the point where the box set its key hash directly.
                    `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, materializedColumnModifier, setModifier)

                    // The indicator spans the column width, followed by a 16 dp spacer and then
                    // the message in bodyLarge with the onSurfaceVariant colour.
                    ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(fillWidth, 0L, 0L, 0, 0.0f, composer, 6)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 16.0f))
                    val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                    val onSurfaceVariant =
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(
                        c!!, null, onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, bodyLarge, composer, 0, 0, 131066
                    )
                    // The two ends close the column node and then the box node, matching the two
                    // startReusableNode calls; dropping either would leave the composer's groups
                    // unbalanced.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(
                        c!!, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val tierChipContent = TierChipKt.`_lambda$_368348291`
                val columnScope = scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // This is the same fill-in as body 2, written with the branches swapped: 4 when
                // the column scope changed, otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(columnScope)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        c!!, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        bodyMedium, composer, 0, 0, 131070
                    )
                    // Only the scope bits (mask 0xe) are forwarded, so the chip content sees the
                    // same changed state for `columnScope` that this body computed.
                    tierChipContent.invoke(columnScope, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Id 5 (the subscribe button's label) is in MapControlsLambda.kt, under the name its caller uses.
            else -> {
                // Any `long` other than 0 to 4 lands here and draws the same unstyled text as
                // bodies 1 and 3.
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(
                        c!!, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
