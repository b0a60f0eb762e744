/*
 * One Function2 class carries several small Compose bodies and picks one by classId, which the
 * constructors fix along with a Boolean flag and a single payload object. Branches 0, 3 and 4
 * render content and read p2 as an Int changed mask, branch 2 draws on a DrawScope at an Offset,
 * and branch 1 and the else branch re-invoke a composable with a fixed mask. Each branch casts the
 * payload back to the type its constructor stored. A classId paired with a payload of another type
 * fails with a ClassCastException when invoke runs, not when the object is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.compose.animation.CrossfadeKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.SelectionToolbarAndHandles
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil3.util.DrawableUtils
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda3`
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.upgrade.ui.TierChipKt
import eu.velrerio.apl.watch.ui.details.NotifyToggle
import kotlin.math.MathKt
import kotlin.text.isBlank

// Shared lambda class; classId selects which body runs.
class MapSidebarKtLambda41 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val payload: Any?
) : Function2<Any, Any, Unit> {

    /**
     * Stores classId 5, which has no case of its own, so invoke takes the else branch and casts
     * the function to Function1<Boolean, Unit> for NotifyToggle.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(changed: Int, function: Function1<*, *>, flag: Boolean) : this(5, flag, function)

    /**
     * Stores classId 1, so invoke re-runs SelectionToolbarAndHandles with this manager and flag.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(manager: TextFieldSelectionManager, flag: Boolean, changed: Int) : this(1, flag, manager)

    /**
     * Stores classId 2, so invoke treats p1 as a DrawScope and p2 as an Offset and draws one dot
     * in the slider colors.
     */
    constructor(colors: SliderColors, flag: Boolean) : this(2, flag, colors)

    /**
     * Lets the caller choose any classId, so the caller must supply the payload type that the
     * matching branch casts to.
     */
    constructor(flag: Boolean, payload: Any?, classId: Int) : this(classId, flag, payload)

    /**
     * p1 and p2 change meaning by branch: a composer and an Int mask, or a DrawScope and an
     * Offset.
     */
    override fun invoke(p1: Any, p2: Any): Unit = when (classId) {
        0 -> {
            val controls = payload as MapSidebarData.Controls
            val composer = p1 as GapComposer
            val i = p2 as Int
            // The low two bits of the mask decide whether this group runs or is skipped, for
            // example i = 2 gives (2 and 3) == 2, so the second argument is false.
            if (composer.shouldExecute(i and 1, (i and 3) != 2)) {
                // Each flag value opens a group with its own key, so flipping flag swaps the icon
                // group for an empty one and back.
                if (flag) {
                    composer.startReplaceGroup(1892610144)
                    // The arrow points down when controls.ascending is true and up when it is
                    // false.
                    IconKt.Icon_ww6aTOc_2(
                        if (controls.ascending) DrawableUtils.getArrowDownward() else MathKt.getArrowUpward(),
                        null,
                        null,
                        0L,
                        composer,
                        48,
                        12
                    )
                    composer.end(false)
                } else {
                    // This empty group takes the icon's place when flag is false.
                    composer.startReplaceGroup(1892865770)
                    composer.end(false)
                }
            } else {
                // When the composer declines to run, the group skips to its end and keeps its
                // earlier content.
                composer.skipToGroupEnd()
            }
        }
        1 -> {
            val manager = payload as TextFieldSelectionManager
            val composer = p1 as Composer
            // The mask comes from updateChangedFlags(1) and not from p2, which this branch never
            // reads.
            SelectionToolbarAndHandles(manager, flag, composer, Updater.updateChangedFlags(1))
        }
        2 -> {
            val colors = payload as SliderColors
            val scope = p1 as DrawScope
            val offset = p2 as Offset
            // The track color is looked up with flag as the first argument and true as the second.
            val color = colors.`trackColor_WaAFU9c$material3`(flag, true)
            val size = SliderDefaults.TrackStopIndicatorSize
            // The radius is half of TrackStopIndicatorSize in pixels, so a size of 4 px gives a 2
            // px circle centred on offset.packedValue.
            DrawScope.`drawCircle_VaOC9Bg$default`(
                scope,
                color,
                scope.toPx_0680j_4(size) / 2f,
                offset.packedValue,
                null,
                120
            )
        }
        3 -> {
            val tile = payload as ComposableLambdaImpl
            val composer = p1 as GapComposer
            val i = p2 as Int
            if (composer.shouldExecute(i and 1, (i and 3) != 2)) {
                // animateContentSize comes first in the chain, then padding of 9 on every side
                // when flag is true, otherwise 12, 8, 16 and 8.
                val mod = CrossfadeKt.`animateContentSize$default`().then(
                    if (flag) OffsetKt.padding_3ABfNKs(Modifier, 9f)
                    else OffsetKt.padding_qDBjuR0(Modifier, 12f, 8f, 16f, 8f)
                )
                // Inlined Row layout node
                val measurePolicy = RowKt.rowMeasurePolicy(
                    Arrangement.SpacedAligned(6f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                    Alignment.CenterVertically,
                    composer,
                    54
                )
                // The key hash, composition locals and materialized modifier are read before the
                // node starts, then written into it below.
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val locals = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, mod)
                composer.startReusableNode()
                // A new LayoutNode is built only while the composer is inserting, and an existing
                // node is reused otherwise.
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                // The measure policy, locals and key hash are set before reconcile_impl, and the
                // modifier is set last.
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                `Key$$ExternalSyntheticOutline0`.m(0, tile, composer, true)
            } else {
                composer.skipToGroupEnd()
            }
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val focusState = payload as MutableState<String>
            val composer = p1 as GapComposer
            val i = p2 as Int
            if (composer.shouldExecute(i and 1, (i and 3) != 2)) {
                val value = focusState.value
                // The trailing element shows only when the text is not blank and flag is false, so
                // input made of spaces hides it.
                val showTrailing = !focusState.value.isBlank() && !flag
                // The same test chooses the listener, so it is null whenever showTrailing is
                // false.
                val focusListener = if (!focusState.value.isBlank() && !flag) TierChipKt.`_lambda$_434317471` else null
                val modifier = SizeKt.FillWholeMaxWidth
                // The callback is created only when the slot is still Composer.Empty, then stored,
                // so later recompositions pass the same instance.
                var onValueChange = composer.rememberedValue()
                if (onValueChange === Composer.Empty) {
                    onValueChange = `ArScreenKt$$ExternalSyntheticLambda3`(focusState, 25)
                    composer.updateRememberedValue(onValueChange)
                }
                CardKt.OutlinedTextField(
                    value,
                    onValueChange as Function1<*, *>,
                    modifier,
                    false,
                    null,
                    TierChipKt.`lambda$313670612`,
                    null,
                    null,
                    null,
                    focusListener,
                    showTrailing,
                    null,
                    null,
                    null,
                    true,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    1573296,
                    12582912,
                    8245176
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        else -> {
            // Every classId other than 0 to 4 lands here, including 5 from the first secondary
            // constructor.
            @Suppress("UNCHECKED_CAST")
            val toggle = payload as Function1<Boolean, Unit>
            val composer = p1 as Composer
            NotifyToggle(flag, toggle, composer, Updater.updateChangedFlags(1))
        }
    }
}
