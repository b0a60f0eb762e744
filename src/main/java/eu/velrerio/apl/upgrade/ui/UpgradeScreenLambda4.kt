/*
 * Runs one of ten small composable bodies chosen by type, each built from the same stored flag and
 * action. Type 1 changes a modifier: it takes a Modifier as p1 and returns it extended with a
 * remembered draw step. Every other type takes the composer as p2 and the changed bits as p3, and
 * returns Unit. Types 0, 2 and 3 lay out text above a button or actions row, while types 4 to 8
 * and any other value show a single button. Type 2 passes flag straight through as the enabled
 * value, but types 3 to 8 and the fallback pass !flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.upgrade.ui

import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.FoundationLayoutJavaForms
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.core.os.HandlerCompat

import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.core.server.FeederMonitorSyncRunLambda4
import eu.velrerio.apl.feeder.ui.add.AddFeederScreenSingletons
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataScreenKt

/**
 * type is set once at construction, so a given instance always runs the same body; flag and action
 * are shared by every branch.
 */
class UpgradeScreenLambda4(val flag: Boolean, val action: Function0<*>, val type: Int) :
    Function3<Any?, Any?, Any?, Any> {

    /**
     * Takes action before flag and forwards both in primary-constructor order, giving an identical
     * object.
     */
    constructor(action: Function0<*>, flag: Boolean, type: Int) : this(flag, action, type)

    /**
     * Each branch casts p1, p2 and p3 for its own needs, so a value of the wrong type for the
     * chosen branch throws ClassCastException. The node setters and the LayoutNode constructor are
     * read once up front for the two column branches.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val companion = Modifier
        return when (type) {
            0 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                // shouldExecute receives bit 0 of changedFlags and whether its 0x11 bits differ
                // from 0x10. For 0x10 the second argument is false; for 0x11 or 0x12 it is true.
                // When it returns false, the body is skipped and skipToGroupEnd keeps the
                // composer's groups in step.
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    // flag picks the message: the subscriber bonus text when true, the plain
                    // feeder text otherwise, drawn in bodyMedium from LocalTypography.
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(
                            if (flag) R.string.upgrade_feeder_subscriber_bonus_msg
                            else R.string.upgrade_feeder_msg,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                        composer, 0, 0, 131070,
                    )
                    // The action reaches the actions row wrapped in UpgradeScreenLambda8 with code
                    // 2, remembered under a fixed key so the wrapper is kept across
                    // recompositions.
                    TierChipKt.UpgradeCardActions(
                        null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(1131721443, UpgradeScreenLambda8(2, action), composer),
                        composer,
                        384,
                        3,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // The replace group opened here is closed by end(false) just before the branch
                // returns, so the composer's group stack stays balanced.
                composer.startReplaceGroup(-196777734)
                val handleColor =
                    (composer.consume(TextSelectionColorsKt.LocalTextSelectionColors) as TextSelectionColors).handleColor
                // All three inputs are combined with or rather than ||, so every changed call runs
                // each time and records its current value. The draw block is rebuilt when any
                // input changed or nothing is remembered yet; otherwise the remembered instance is
                // reused.
                val invalid = composer.changed(handleColor) or composer.changed(action) or composer.changed(flag)
                var drawBlock = composer.rememberedValue()
                if (invalid || drawBlock == Composer.Empty) {
                    drawBlock = FeederMonitorSyncRunLambda4(handleColor, action, flag)
                    composer.updateRememberedValue(drawBlock)
                }
                // The branch's result is this extended modifier, not Unit as in the other
                // branches.
                val result = ClipKt.drawWithCache(modifier, drawBlock as Function1<*, *>)
                composer.end(false)
                result
            }
            2 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    // Column node: title, description and the setup button
                    val columnModifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    // The key hash, composition locals and materialized modifier are read before
                    // the node opens, so they can be written into it below.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    // A new LayoutNode is created only while inserting; otherwise the existing
                    // node is reused. Either way, end(true) closes the node after its children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // The node's properties are written before any child is emitted, and the
                    // modifier goes in last, after reconcile_impl.
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The title is drawn in titleMedium, followed by an 8 dp spacer, the
                    // description in bodyMedium tinted onSurfaceVariant, and a 12 dp spacer.
                    val title = HandlerCompat.stringResource(R.string.feeder_list_quick_setup_title, composer)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(typography) as Typography).titleMedium, composer, 0, 0, 131070,
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    val description = HandlerCompat.stringResource(R.string.feeder_list_quick_setup_description, composer)
                    val bodyMedium = (composer.consume(typography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        description, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    // The button fills the width at 48 dp high, runs action on click and receives
                    // flag as is for enabled; its content comes from AddFeederScreenSingletons.
                    val buttonModifier = SizeKt.height_3ABfNKs(SizeKt.FillWholeMaxWidth, 48.0f)
                    CardKt.FilledTonalButton(
                        action, buttonModifier, flag, null, null, null, null,
                        AddFeederScreenSingletons.`lambda$1456702710`, composer, 805306416, 504,
                    )
                    // Closes the node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    // Column node: message and an end-aligned button
                    val columnModifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
                    // Unlike type 2, this column spaces its children 8 dp apart through
                    // SpacedAligned instead of stacking them from the top.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        FoundationLayoutJavaForms.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // No style argument is given here, unlike the texts in types 0 and 2.
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.settings_delete_data_subscription_msg, composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142,
                    )
                    val endAlignment = Alignment.End
                    // HorizontalAlignElement with Alignment.End places the TextButton at the
                    // column's end edge. The button is enabled only while flag is false.
                    val alignElement = HorizontalAlignElement(endAlignment)
                    CardKt.TextButton(
                        action, alignElement, !flag, null, null, null,
                        DeleteDataScreenKt.`_lambda$_1031585304`, composer, 805306368, 504,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    // Types 4, 7, 8 and the fallback differ only in the content lambda passed to
                    // Button; each runs action on click with !flag as enabled.
                    CardKt.Button(
                        action, null, !flag, null, null, null, null, null,
                        TierChipKt.`lambda$1629252716`, composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    // Same as type 4 but with a TextButton and its own content.
                    CardKt.TextButton(
                        action, null, !flag, null, null, null,
                        TierChipKt.`lambda$1927396369`, composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    // ContactSupportButton receives 0 as its changed bits, unlike
                    // UpgradeScreenLambda19, which forces bit 0, and !flag as its flag argument.
                    TierChipKt.ContactSupportButton(0, composer, action, !flag)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    CardKt.Button(
                        action, null, !flag, null, null, null, null, null,
                        TierChipKt.`lambda$916268747`, composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    CardKt.Button(
                        action, null, !flag, null, null, null, null, null,
                        TierChipKt.`_lambda$_211963902`, composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Any type above 8, or a negative one, lands here.
                val composer = p2 as GapComposer
                val changedFlags: Int = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, changedFlags and 0x11 != 0x10)) {
                    CardKt.Button(
                        action, null, !flag, null, null, null, null, null,
                        TierChipKt.`lambda$903025890`, composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
