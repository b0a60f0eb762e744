/*
 * Renders one of fifteen small Compose UI fragments, chosen by classId, as a two-argument function
 * object. Each constructor stores a fixed or passed-in classId and puts its captured values into
 * the four slots arg0 to arg3. When invoked with a Composer and an Int change mask, invoke reads
 * the slots and casts them to the types its case expects. Some cases then call one composable and
 * return. The others emit layout nodes, remembered lambdas and replace groups directly. A
 * constructor's slot order and the casts in the matching case must agree, or the case throws
 * ClassCastException during composition.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.clickable_oSLSa3U
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.FillWholeMaxWidth
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.heightIn_VpY3zN4
import androidx.compose.foundation.layout.padding_VpY3zN4
import androidx.compose.foundation.layout.padding_qDBjuR0
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.foundation.selection.selectable_oSLSa3U
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.scroll
import androidx.compose.material3.CircularProgressIndicator_4lLiAd8
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.`IconKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.RadioButton
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.core.os.HandlerCompat
import androidx.navigationevent.compose.NavigationEventState
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda3`
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.core.AirportAggregation.Shown
import eu.velrerio.apl.airport.ui.AirportDetailsDisplay
import eu.velrerio.apl.airport.ui.flights.AirlineDetailsLine
import eu.velrerio.apl.common.settings.UpgradeChip
import eu.velrerio.apl.main.core.BackgroundSyncLevel
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.search.ui.AirportResults
import eu.velrerio.apl.watch.ui.AltitudeBand
import eu.velrerio.apl.watch.ui.WatchStatusKind
import eu.velrerio.apl.watch.ui.WatchStatusLabel
import eu.velrerio.apl.watch.ui.WatchListViewModel.WatchItem
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel
import eu.velrerio.apl.watch.ui.create.`CreateFlightWatchDialogKt$$ExternalSyntheticLambda5`
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel
import eu.velrerio.apl.watch.ui.create.`lambda$575554097`
import eu.velrerio.apl.watch.ui.create.`_lambda$_1628625102`
import eu.velrerio.apl.watch.ui.create.`_lambda$_589072169`
import eu.velrerio.apl.watch.ui.create.`lambda$1153674761`
import eu.velrerio.apl.watch.ui.details.MoreMenu
import java.time.Instant
import kotlin.Function

class MapControlsLambda3 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch of invoke. Cases 0 through 13 each have their own branch, and 14 or any
     * other value falls into the else branch.
     */
    val classId: Int
    /**
     * arg0, arg1 and arg3 are untyped slots whose meaning depends on classId. arg2 is the one
     * Boolean each case reads, for example as an enabled flag, a spinner switch or an upgrade
     * flag.
     */
    val arg0: Any?
    val arg1: Any?
    val arg2: Boolean
    /**
     * The fourth captured value. In cases 2, 10, 11 and 13 it must be a State or MutableState, and
     * in cases 0, 1, 4, 5, 6, 7 and the else branch it must be a no-argument function.
     */
    val arg3: Any?

    constructor(shown: Shown, z: Boolean, function: (Any?) -> Unit, function1: (Any?) -> Unit, i: Int) {
        // Builds case 8. The first function goes into arg1 and the second into arg3, and invoke
        // passes arg1 before arg3, so AirportResults receives them in the order given here.
        this.classId = 8
        this.arg0 = shown
        this.arg2 = z
        this.arg1 = function
        this.arg3 = function1
    }

    /**
     * Builds case 0, the RailButton call; the vector, label, flag and click action map straight
     * onto its four parameters.
     */
    constructor(vector: ImageVector, s: String, z: Boolean, function: () -> Unit, i: Int) {
        this.classId = 0
        this.arg0 = vector
        this.arg1 = s
        this.arg2 = z
        this.arg3 = function
    }

    /**
     * Builds case 1. The swapped slot assignment (function to arg3, function1 to arg1) is undone
     * in invoke, which passes arg3 first, so NavigationBackHandler sees the parameters in declared
     * order.
     */
    constructor(state: NavigationEventState, z: Boolean, function: () -> Unit, function1: () -> Unit, i: Int) {
        this.classId = 1
        this.arg0 = state
        this.arg2 = z
        this.arg3 = function
        this.arg1 = function1
    }

    /**
     * Builds case 6, WithCap. The ComposableLambdaImpl sits in arg1 and is passed as WithCap's
     * fourth argument.
     */
    constructor(state: State<*>, function: () -> Unit, z: Boolean, impl: ComposableLambdaImpl, i: Int) {
        this.classId = 6
        this.arg0 = state
        this.arg3 = function
        this.arg2 = z
        this.arg1 = impl
    }

    /**
     * Builds case 12. f is nullable and ends up both in the remember key and in the lambda handed
     * to the TextButton.
     */
    constructor(band: AltitudeBand, model: CreateLocationWatchViewModel, f: Float?, z: Boolean) {
        this.classId = 12
        this.arg0 = band
        this.arg1 = model
        this.arg3 = f
        this.arg2 = z
    }

    /**
     * Takes classId from the caller. By slot types it fits the cases that read arg3 as a State: 2,
     * 10, 11 and 13. For 10, 11 and 13, o1 and state must also be MutableState, or the casts in
     * invoke fail.
     */
    constructor(o: Any?, z: Boolean, o1: Any?, state: State<*>, classId: Int) {
        this.classId = classId
        this.arg0 = o
        this.arg2 = z
        this.arg1 = o1
        this.arg3 = state
    }

    /**
     * Builds case 3. s goes into arg1 and s1 into arg0, and invoke passes arg1 first, so
     * AirlineDetailsLine gets s then s1.
     */
    constructor(s: String, s1: String, z: Boolean, modifier: Modifier, i: Int) {
        this.classId = 3
        this.arg1 = s
        this.arg0 = s1
        this.arg2 = z
        this.arg3 = modifier
    }

    /**
     * Builds case 9, the watch status row; z controls whether the notification icon is shown
     * before the label.
     */
    constructor(z: Boolean, item: WatchItem, kind: WatchStatusKind, instant: Instant) {
        this.classId = 9
        this.arg2 = z
        this.arg0 = item
        this.arg1 = kind
        this.arg3 = instant
    }

    /**
     * Takes classId from the caller; its slot layout matches cases 4, 5 and 7. In those cases arg3
     * is the no-argument action, arg0 is the callback (Function1 in cases 4 and 7, Function0 in
     * case 5) and arg1 the current value or State.
     */
    constructor(z: Boolean, function: () -> Unit, function1: Function<*>, o: Any?, classId: Int) {
        this.classId = classId
        this.arg2 = z
        this.arg3 = function
        this.arg0 = function1
        this.arg1 = o
    }

    /**
     * Builds classId 14, which no when branch names, so it reaches the else branch and MoreMenu
     * receives z, function, function1 and function2 in that order.
     */
    constructor(z: Boolean, function: () -> Unit, function1: () -> Unit, function2: () -> Unit, i: Int) {
        this.classId = 14
        this.arg2 = z
        this.arg3 = function
        this.arg0 = function1
        this.arg1 = function2
    }

    /**
     * o must be the Composer and o1 the Int change mask. The single-call cases ignore o1 and pass
     * fixed flags through updateChangedFlags instead. Every branch returns Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any {
        val i: Int = this.classId
        val companion: Modifier.Companion = Modifier.Companion
        val lambda = ComposeUiNode.Companion.SetModifier
        val lambda1 = ComposeUiNode.Companion.SetCompositeKeyHash
        val lambda2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val lambda3 = ComposeUiNode.Companion.SetMeasurePolicy
        val lambda4 = LayoutNode.Companion.Constructor
        // z is the captured Boolean used by the inline cases. Delegating cases read this.arg2
        // directly instead.
        val z = this.arg2
        // Sentinel the composer returns when no remembered value exists yet; comparing against it
        // decides whether a lambda must be built.
        val empty = Composer.Empty
        val unit: Unit = Unit
        val o2 = this.arg1
        val o3 = this.arg0
        val o4 = this.arg3
        // The ComposeUiNode setters and LayoutNode constructor pulled out above are shared by
        // every inline case that emits a layout node.
        when (i) {
            // Forwards the captured values to RailButton without checking o1.
            0 -> {
                RailButton(
                    o3 as ImageVector,
                    o2 as String,
                    this.arg2,
                    o4 as Function0<Unit>,
                    o as Composer,
                    updateChangedFlags(1)
                )
                return unit
            }
            // Forwards to NavigationBackHandler with arg3 before arg1, restoring constructor
            // order.
            1 -> {
                HandlerCompat.NavigationBackHandler(
                    o3 as NavigationEventState,
                    this.arg2,
                    o4 as Function0<Unit>,
                    o2 as Function0<Unit>,
                    o as Composer,
                    updateChangedFlags(1)
                )
                return unit
            }
            // Title row for airport details: a weighted title Text, followed by a small progress
            // spinner only while z is true.
            2 -> {
                val display = o3 as AirportDetailsDisplay
                val s = o2 as String
                val state = o4 as State<*>
                val composer = o as Composer
                // o1 must be a boxed Int, or the cast throws.
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                // The two low bits of the mask decide whether the body runs. For mask 6, 6 and 3
                // is 2, so the second argument is false and the composer may skip. For mask 1 or 3
                // it is true and the row is rebuilt.
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Row layout with start arrangement and vertical centring, shared by every row
                    // emitted in this class.
                    val rowMeasurePolicy = rowMeasurePolicy(
                        Arrangement.Start,
                        Alignment.Companion.CenterVertically,
                        composer1,
                        48
                    )
                    // The node is built in a fixed order: compute policy, locals, key hash and
                    // modifier first, then open the node and apply them. end(true) further down
                    // must match the startReusableNode call.
                    val hashCodeCurrentCompositeKeyHash = composer1.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope =
                        composer1.currentCompositionLocalScope()
                    val companion2 = Modifier.Companion
                    val materialize = AbsoluteAlignment.materializeModifier(composer1, companion2)
                    // On first composition inserting is true and a new LayoutNode is created; on
                    // recomposition the existing node is reused in place.
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(lambda4)
                    } else {
                        composer1.useNode()
                    }
                    // Measure policy, composition locals and key hash are written before
                    // reconcile_impl, and the modifier is written last.
                    Updater.set_impl(composer1, rowMeasurePolicy, lambda3)
                    Updater.set_impl(composer1, currentCompositionLocalScope, lambda2)
                    Updater.set_impl(composer1, hashCodeCurrentCompositeKeyHash, lambda1)
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialize, lambda)
                    // The title takes weight 1 so the spinner stays at the row's end. Text's
                    // maxLines comes from state, which must hold a Boolean: true gives 2 lines,
                    // false gives 1.
                    Text_Nvy7gAk(
                        display.title,
                        LayoutWeightElement(1.0f, false),
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        2,
                        false,
                        if (state.value as Boolean) 2 else 1,
                        0,
                        (composer1.consume(LocalTypography) as Typography).titleLarge,
                        composer1,
                        0,
                        384,
                        110588
                    )
                    // Both branches open and close a replace group with distinct keys, so toggling
                    // z swaps groups cleanly instead of misaligning the slot table.
                    if (z) {
                        composer1.startReplaceGroup(-698617048)
                        val modifierSize = companion2.padding_qDBjuR0(8.0f, 0.0f, 0.0f, 0.0f).size_3ABfNKs(16.0f)
                        // The semantics lambda is rebuilt only when s changes or nothing was
                        // stored yet; otherwise the remembered instance is reused across
                        // recompositions.
                        val changed = composer1.changed(s)
                        var rememberedValue = composer1.rememberedValue()
                        if (changed || rememberedValue === empty) {
                            rememberedValue = `IconKt$$ExternalSyntheticLambda0`(s, 27)
                            composer1.updateRememberedValue(rememberedValue)
                        }
                        // The spinner is 16 dp square with 8 dp start padding, and its semantics
                        // come from the lambda built from s.
                        val modifierSemantics = modifierSize.semantics(
                            false,
                            rememberedValue as SemanticsPropertyReceiver.() -> Unit
                        )
                        CircularProgressIndicator_4lLiAd8(
                            modifierSemantics,
                            0L,
                            2.0f,
                            0L,
                            0,
                            0.0f,
                            composer1,
                            384,
                            58
                        )
                        // Closes the spinner's replace group; end(false) marks a plain group, not
                        // a node.
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(-698248985)
                        composer1.end(false)
                    }
                    // Closes the row node opened by startReusableNode.
                    composer1.end(true)
                } else {
                    // When the mask allows skipping, the composer moves past this group's stored
                    // contents unchanged.
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Forwards to AirlineDetailsLine; arg1 is passed before arg0 to restore constructor
            // order.
            3 -> {
                AirlineDetailsLine(
                    o2 as String,
                    o3 as String,
                    this.arg2,
                    o4 as Modifier,
                    o as Composer,
                    updateChangedFlags(1)
                )
                return unit
            }
            // Background sync picker: a vertically scrolling column with one row per
            // BackgroundSyncLevel entry, each with a radio button, label, optional upgrade chip
            // and description. arg3 is the upgrade action, arg0 receives the chosen level, and
            // arg1 is the level currently selected.
            4 -> {
                val function = o4 as Function0<Unit>
                val function1 = o3 as Function1<BackgroundSyncLevel, Unit>
                val level = o2 as BackgroundSyncLevel
                val composer = o as Composer
                val intValue = (o1 as Int)
                val alignmentHorizontal: Alignment.Horizontal = Alignment.Companion.Start
                val verticalArr: Arrangement.Vertical = Arrangement.Top
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The scroll state is remembered, so the scroll position survives
                    // recomposition.
                    val scrollState = rememberScrollState(composer1)
                    val modifierScroll = companion.scroll(scrollState, true)
                    val columnMeasurePolicy = columnMeasurePolicy(verticalArr, alignmentHorizontal, composer1, 0)
                    val hashCodeCurrentCompositeKeyHash =
                        composer1.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope =
                        composer1.currentCompositionLocalScope()
                    val materialize2 = AbsoluteAlignment.materializeModifier(
                        composer1,
                        modifierScroll
                    )
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(lambda4)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, columnMeasurePolicy, lambda3)
                    Updater.set_impl(composer1, currentCompositionLocalScope, lambda2)
                    Updater.set_impl(
                        composer1,
                        hashCodeCurrentCompositeKeyHash,
                        lambda1
                    )
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialize2, lambda)
                    // The loop body sits inside one replace group, closed by end(false) after the
                    // loop, so the number of rows can vary without disturbing later slots.
                    composer1.startReplaceGroup(-578594873)
                    // Rows follow the declaration order of BackgroundSyncLevel.entries; each row
                    // is a full-width node with nested children.
                    for (backgroundSyncLevel in BackgroundSyncLevel.entries) {
                        // Levels that need an upgrade route their click to the upgrade action
                        val z2 =
                            backgroundSyncLevel == BackgroundSyncLevel.FAST && !z
                        // Only FAST is gated, and only while z is false. With z true, z2 is false
                        // for every entry and every row selects its own level. Both branches still
                        // open and close a group so the slot layout stays the same.
                        val rememberedValue =
                            if (z2) {
                                composer1.startReplaceGroup(2016298252)
                                composer1.end(false)
                                function
                            } else {
                                composer1.startReplaceGroup(-1919247444)
                                // The per-level lambda is keyed on the callback and the entry's
                                // ordinal. For ordinal 2 with an unchanged callback it is reused,
                                // and a new callback forces a rebuild.
                                val changedInstance =
                                    composer1.changed(function1) or
                                            composer1.changed(backgroundSyncLevel.ordinal)
                                var rememberedValue2 = composer1.rememberedValue()
                                if (changedInstance || rememberedValue2 === empty) {
                                    // Captures this loop iteration's entry, so clicking a row
                                    // reports that row's level.
                                    rememberedValue2 = { function1.invoke(backgroundSyncLevel) }
                                    composer1.updateRememberedValue(rememberedValue2)
                                }
                                composer1.end(false)
                                rememberedValue2 as Function0<Unit>
                            }
                        // The whole row is clickable with the same action as the radio button,
                        // with 4 dp vertical padding.
                        val modifierClickable = FillWholeMaxWidth
                            .clickable_oSLSa3U(onClick = rememberedValue)
                            .padding_VpY3zN4(0.0f, 4.0f)
                        val rowMeasurePolicy2 = rowMeasurePolicy(
                            Arrangement.Start,
                            Alignment.Companion.CenterVertically,
                            composer1,
                            48
                        )
                        val hashCodeCurrentCompositeKeyHash2 =
                            composer1.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope2 =
                            composer1.currentCompositionLocalScope()
                        val materialize3 =
                            AbsoluteAlignment.materializeModifier(composer1, modifierClickable)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda4)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, rowMeasurePolicy2, lambda3)
                        Updater.set_impl(composer1, currentCompositionLocalScope2, lambda2)
                        Updater.set_impl(composer1, hashCodeCurrentCompositeKeyHash2, lambda1)
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, materialize3, lambda)
                        // Selected when the entry equals arg1. It is disabled for a gated level,
                        // but it still receives the click action, which for that level is the
                        // upgrade action.
                        RadioButton(
                            backgroundSyncLevel == level,
                            rememberedValue,
                            null,
                            !z2,
                            null,
                            composer1,
                            0,
                            52
                        )
                        // The text column takes the remaining row width after an 8 dp gap from the
                        // radio button.
                        val modifierM =
                            companion.padding_qDBjuR0(8.0f, 0.0f, 0.0f, 0.0f).then(
                                LayoutWeightElement(1.0f, true)
                            )
                        // Column holding the label row and the description below it.
                        val columnMeasurePolicy2 = columnMeasurePolicy(
                            verticalArr,
                            alignmentHorizontal,
                            composer1,
                            0
                        )
                        val hashCodeCurrentCompositeKeyHash3 =
                            composer1.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope3 =
                            composer1.currentCompositionLocalScope()
                        val materialize4 =
                            AbsoluteAlignment.materializeModifier(composer1, modifierM)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda4)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, columnMeasurePolicy2, lambda3)
                        Updater.set_impl(composer1, currentCompositionLocalScope3, lambda2)
                        Updater.set_impl(composer1, hashCodeCurrentCompositeKeyHash3, lambda1)
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, materialize4, lambda)
                        // Inner row keeping the label and the optional upgrade chip on one line.
                        val rowMeasurePolicy3 = rowMeasurePolicy(
                            Arrangement.Start,
                            Alignment.Companion.CenterVertically,
                            composer1,
                            48
                        )
                        val hashCodeCurrentCompositeKeyHash4 =
                            composer1.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope4 =
                            composer1.currentCompositionLocalScope()
                        val materialize5 =
                            AbsoluteAlignment.materializeModifier(composer1, companion)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda4)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, rowMeasurePolicy3, lambda3)
                        Updater.set_impl(composer1, currentCompositionLocalScope4, lambda2)
                        Updater.set_impl(composer1, hashCodeCurrentCompositeKeyHash4, lambda1)
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, materialize5, lambda)
                        // The label text comes from the entry's labelRes string resource in the
                        // bodyLarge style.
                        Text_Nvy7gAk(
                            HandlerCompat.stringResource(
                                backgroundSyncLevel.labelRes,
                                composer1
                            ),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (composer1.consume(LocalTypography) as Typography).bodyLarge,
                            composer1,
                            0,
                            0,
                            131070
                        )
                        // For a gated level, an 8 dp spacer and an UpgradeChip wired to the same
                        // upgrade action follow the label.
                        if (z2) {
                            composer1.startReplaceGroup(1028929848)
                            Spacer(
                                composer1,
                                companion.width_3ABfNKs(8.0f)
                            )
                            UpgradeChip(
                                function,
                                null,
                                composer1,
                                0
                            )
                            composer1.end(false)
                        } else {
                            composer1.startReplaceGroup(1029092257)
                            composer1.end(false)
                        }
                        // Closes the inner label row.
                        composer1.end(true)
                        // The description comes from the entry's descriptionRes string resource,
                        // in bodySmall with the scheme's onSurfaceVariant colour.
                        val description = HandlerCompat.stringResource(
                            backgroundSyncLevel.descriptionRes,
                            composer1
                        )
                        val bodySmall = (composer1.consume(LocalTypography) as Typography).bodySmall
                        Text_Nvy7gAk(
                            description,
                            null,
                            (composer1.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            bodySmall,
                            composer1,
                            0,
                            0,
                            131066
                        )
                        // Closes the text column.
                        composer1.end(true)
                        // Closes the full-width row for this entry; opening and closing nodes must
                        // stay balanced on every iteration.
                        composer1.end(true)
                    }
                    // Closes the loop's replace group, then the scrolling column node.
                    composer1.end(false)
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Conditional glance action: it is shown only while the State in arg1 holds true.
            // Otherwise an empty group keeps the slot table aligned.
            5 -> {
                val function = o4 as Function0<Unit>
                val function1 = o3 as Function0<*>
                val state = o2 as State<*>
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // state.value must be a Boolean, or the cast throws.
                    if (state.value as Boolean) {
                        composer1.startReplaceGroup(2076275669)
                        // The graphicsLayer block is rebuilt only when function1 changes, so
                        // unchanged input keeps the same modifier lambda.
                        val changedInstance = composer1.changed(function1)
                        var rememberedValue = composer1.rememberedValue()
                        if (changedInstance || rememberedValue === empty) {
                            rememberedValue = `RoomDatabase$$ExternalSyntheticLambda3`(16, function1)
                            composer1.updateRememberedValue(rememberedValue)
                        }
                        // GlanceWatchAction gets the graphics-layer modifier, the arg3 action and
                        // z.
                        GlanceWatchAction(
                            0,
                            composer1,
                            companion.graphicsLayer(rememberedValue as GraphicsLayerScope.() -> Unit),
                            function,
                            z
                        )
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(2076503426)
                        composer1.end(false)
                    }
                } else {
                    // The composer skips this group unchanged when the mask allows it.
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Forwards to WithCap with a fixed flag value instead of o1.
            6 -> {
                WithCap(
                    o3 as State<*>,
                    o4 as Function0<Unit>,
                    this.arg2,
                    o2 as ComposableLambdaImpl,
                    o as Composer,
                    updateChangedFlags(3073)
                )
                return unit
            }
            // Map style picker: a column up to 400 dp tall that scrolls beyond that, with one
            // selectable row per NativeMapStyle entry. arg3 is the upgrade action, arg0 receives
            // the chosen style, and arg1 is the style currently selected.
            7 -> {
                val function = o4 as Function0<Unit>
                val function1 = o3 as Function1<NativeMapStyle, Unit>
                val style = o2 as NativeMapStyle
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The height cap is applied before scroll, so the list scrolls inside the 400
                    // dp limit instead of growing past it.
                    val modifierScroll = companion
                        .heightIn_VpY3zN4(max = 400.0f)
                        .scroll(rememberScrollState(composer1), true)
                    val columnMeasurePolicy = columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Companion.Start,
                        composer1,
                        0
                    )
                    val hashCodeCurrentCompositeKeyHash =
                        composer1.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope =
                        composer1.currentCompositionLocalScope()
                    val materialize = AbsoluteAlignment.materializeModifier(
                        composer1,
                        modifierScroll
                    )
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(lambda4)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, columnMeasurePolicy, lambda3)
                    Updater.set_impl(composer1, currentCompositionLocalScope, lambda2)
                    Updater.set_impl(
                        composer1,
                        hashCodeCurrentCompositeKeyHash,
                        lambda1
                    )
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialize, lambda)
                    // The replace group around the loop is closed by end(false) at the end, just
                    // as in case 4.
                    composer1.startReplaceGroup(261484549)
                    for (nativeMapStyle in NativeMapStyle.entries) {
                        // Styles other than AUTO need an upgrade
                        val z3 =
                            nativeMapStyle != NativeMapStyle.AUTO && !z
                        // With z false only AUTO is freely selectable, and the other styles route
                        // to the upgrade action. With z true, z3 is false for every style.
                        val rememberedValue3 =
                            if (z3) {
                                composer1.startReplaceGroup(-508042719)
                                composer1.end(false)
                                function
                            } else {
                                composer1.startReplaceGroup(1430561079)
                                val changedInstance2 =
                                    composer1.changed(function1) or
                                            composer1.changed(nativeMapStyle.ordinal)
                                var rememberedValue4 = composer1.rememberedValue()
                                if (changedInstance2 || rememberedValue4 === empty) {
                                    rememberedValue4 = { function1.invoke(nativeMapStyle) }
                                    composer1.updateRememberedValue(rememberedValue4)
                                }
                                composer1.end(false)
                                rememberedValue4 as Function0<Unit>
                            }
                        // The row carries selection semantics with the RadioButton role, so it
                        // alone handles clicks, with 12 dp vertical padding.
                        val modifierSelectable = FillWholeMaxWidth
                            .selectable_oSLSa3U(
                                nativeMapStyle == style,
                                role = Role.RadioButton,
                                onClick = rememberedValue3
                            )
                            .padding_VpY3zN4(0.0f, 12.0f)
                        val rowMeasurePolicy4 = rowMeasurePolicy(
                            Arrangement.Start,
                            Alignment.Companion.CenterVertically,
                            composer1,
                            48
                        )
                        val hashCodeCurrentCompositeKeyHash5 =
                            composer1.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope5 =
                            composer1.currentCompositionLocalScope()
                        val materialize6 =
                            AbsoluteAlignment.materializeModifier(composer1, modifierSelectable)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda4)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, rowMeasurePolicy4, lambda3)
                        Updater.set_impl(composer1, currentCompositionLocalScope5, lambda2)
                        Updater.set_impl(composer1, hashCodeCurrentCompositeKeyHash5, lambda1)
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, materialize6, lambda)
                        // The radio button gets no click handler and only mirrors selection. It is
                        // disabled for gated styles.
                        RadioButton(
                            nativeMapStyle == style,
                            null,
                            null,
                            !z3,
                            null,
                            composer1,
                            48,
                            52
                        )
                        // The label area takes the remaining width after an 8 dp gap; unlike case
                        // 4 it is a row, not a column, and there is no description.
                        val modifierWeight = companion
                            .padding_qDBjuR0(8.0f, 0.0f, 0.0f, 0.0f)
                            .then(LayoutWeightElement(1.0f, true))
                        val rowMeasurePolicy5 = rowMeasurePolicy(
                            Arrangement.Start,
                            Alignment.Companion.CenterVertically,
                            composer1,
                            48
                        )
                        val hashCodeCurrentCompositeKeyHash6 =
                            composer1.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope6 =
                            composer1.currentCompositionLocalScope()
                        val materialize7 =
                            AbsoluteAlignment.materializeModifier(composer1, modifierWeight)
                        composer1.startReusableNode()
                        if (composer1.inserting) {
                            composer1.createNode(lambda4)
                        } else {
                            composer1.useNode()
                        }
                        Updater.set_impl(composer1, rowMeasurePolicy5, lambda3)
                        Updater.set_impl(composer1, currentCompositionLocalScope6, lambda2)
                        Updater.set_impl(composer1, hashCodeCurrentCompositeKeyHash6, lambda1)
                        Updater.reconcile_impl(composer1)
                        Updater.set_impl(composer1, materialize7, lambda)
                        val string = HandlerCompat.stringResource(
                            nativeMapStyle.labelRes,
                            composer1
                        )
                        // The label comes from the entry's labelRes string resource, is weighted
                        // to push the chip to the end, and uses no explicit style.
                        Text_Nvy7gAk(
                            string,
                            LayoutWeightElement(1.0f, false),
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer1,
                            0,
                            0,
                            262140
                        )
                        // For a gated style, an 8 dp spacer and an UpgradeChip wired to the
                        // upgrade action follow the label.
                        if (z3) {
                            composer1.startReplaceGroup(354077141)
                            Spacer(
                                composer1,
                                companion.width_3ABfNKs(8.0f)
                            )
                            UpgradeChip(
                                function,
                                null,
                                composer1,
                                0
                            )
                            composer1.end(false)
                        } else {
                            composer1.startReplaceGroup(354228018)
                            composer1.end(false)
                        }
                        // Closes the inner label row, then the selectable row.
                        composer1.end(true)
                        composer1.end(true)
                    }
                    // Closes the loop's replace group, then the scrolling column.
                    composer1.end(false)
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // Forwards to AirportResults; arg1 is passed before arg3, matching the constructor's
            // parameter order.
            8 -> {
                AirportResults(
                    o3 as Shown,
                    this.arg2,
                    o2 as Function1<Any?, Unit>,
                    o4 as Function1<Any?, Unit>,
                    o as Composer,
                    updateChangedFlags(1)
                )
                return unit
            }
            // Watch status row: an optional notifications icon and spacer, then WatchStatusLabel
            // built from arg0, arg1 and arg3.
            9 -> {
                val item = o3 as WatchItem
                val kind = o2 as WatchStatusKind
                val instant = o4 as Instant
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                // The mask decides whether to run or skip, the same way as in the other inline
                // cases.
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val rowMeasurePolicy6 = rowMeasurePolicy(
                        Arrangement.Start,
                        Alignment.Companion.CenterVertically,
                        composer1,
                        48
                    )
                    val hashCodeCurrentCompositeKeyHash7 =
                        composer1.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope7 =
                        composer1.currentCompositionLocalScope()
                    val materialize8 = AbsoluteAlignment.materializeModifier(
                        composer1,
                        companion
                    )
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(lambda4)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, rowMeasurePolicy6, lambda3)
                    Updater.set_impl(composer1, currentCompositionLocalScope7, lambda2)
                    Updater.set_impl(
                        composer1,
                        hashCodeCurrentCompositeKeyHash7,
                        lambda1
                    )
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialize8, lambda)
                    // Both branches open and close a replace group, so the label's slot position
                    // is the same whether or not the icon is shown.
                    if (z) {
                        composer1.startReplaceGroup(-1196247875)
                        // The icon is 16 dp, tinted with the scheme's primary colour, with a
                        // string resource as its content description, followed by a 6 dp gap.
                        Icon_ww6aTOc_2(
                            LeftSheetDelegate.getNotificationsActive(),
                            HandlerCompat.stringResource(
                                R.string.watch_details_enable_notifications_label,
                                composer1
                            ),
                            companion.size_3ABfNKs(16.0f),
                            (composer1.consume(LocalColorScheme) as ColorScheme).primary,
                            composer1,
                            384,
                            0
                        )
                        Spacer(
                            composer1,
                            companion.width_3ABfNKs(6.0f)
                        )
                        composer1.end(false)
                    } else {
                        composer1.startReplaceGroup(-1195840411)
                        composer1.end(false)
                    }
                    // The label always follows the optional icon within the same row.
                    WatchStatusLabel(item, kind, instant, composer1, 0)
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // TextButton for the aircraft watch dialog, enabled while z is true. Its click lambda
            // is built from the view model in arg0 and the two MutableStates in arg1 and arg3.
            10 -> {
                val model = o3 as CreateAircraftWatchViewModel
                val state2 = o2 as MutableState<*>
                val state3 = o4 as MutableState<*>
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The remember key is only the model instance. The two states are captured
                    // when the lambda is first built, and a rebuild happens only when a different
                    // model arrives.
                    val changedInstance3 = composer1.changedInstance(model)
                    var rememberedValue5 = composer1.rememberedValue()
                    if (changedInstance3 || rememberedValue5 === empty) {
                        rememberedValue5 =
                            `CreateFlightWatchDialogKt$$ExternalSyntheticLambda5`(model, state2, state3, 1)
                        composer1.updateRememberedValue(rememberedValue5)
                    }
                    // The button content comes from a shared composable lambda value, not from
                    // this class.
                    TextButton(
                        rememberedValue5 as Function0<Unit>,
                        null,
                        z,
                        null,
                        null,
                        null,
                        `lambda$575554097`,
                        composer1,
                        805306368,
                        506
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // The same structure as case 10 for the flight watch dialog. It differs in the model
            // type, the selector value 0 passed to the lambda class and the button content.
            11 -> {
                val model2 = o3 as CreateFlightWatchViewModel
                val state4 = o2 as MutableState<*>
                val state5 = o4 as MutableState<*>
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The key is the model instance alone, so the captured states stay bound until
                    // the model changes.
                    val changedInstance4 = composer1.changedInstance(model2)
                    var rememberedValue6 = composer1.rememberedValue()
                    if (changedInstance4 || rememberedValue6 === empty) {
                        rememberedValue6 =
                            `CreateFlightWatchDialogKt$$ExternalSyntheticLambda5`(model2, state4, state5, 0)
                        composer1.updateRememberedValue(rememberedValue6)
                    }
                    // The button is enabled by z and shows the content lambda for this dialog.
                    TextButton(
                        rememberedValue6 as Function0<Unit>,
                        null,
                        z,
                        null,
                        null,
                        null,
                        `_lambda$_589072169`,
                        composer1,
                        805306368,
                        506
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // TextButton for the location watch dialog. Its click lambda captures the altitude
            // band, the view model and the nullable Float f.
            12 -> {
                val band = o3 as AltitudeBand
                val model3 = o2 as CreateLocationWatchViewModel
                val f = o4 as Float?
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Any change to the band, the model or f, including a change to or from null,
                    // rebuilds the click lambda.
                    val changedInstance5 = (composer1.changedInstance(band) or
                            composer1.changedInstance(model3)) or
                            composer1.changed(f)
                    var rememberedValue7 = composer1.rememberedValue()
                    if (changedInstance5 || rememberedValue7 === empty) {
                        rememberedValue7 =
                            `CreateFlightWatchDialogKt$$ExternalSyntheticLambda5`(band, model3, f, 2)
                        composer1.updateRememberedValue(rememberedValue7)
                    }
                    // The button is enabled by z and uses selector value 2 for the shared lambda
                    // class.
                    TextButton(
                        rememberedValue7 as Function0<Unit>,
                        null,
                        z,
                        null,
                        null,
                        null,
                        `_lambda$_1628625102`,
                        composer1,
                        805306368,
                        506
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            // The same structure as cases 10 and 11 for the squawk watch dialog, with selector
            // value 3.
            13 -> {
                val model4 = o3 as CreateSquawkWatchViewModel
                val state6 = o2 as MutableState<*>
                val state7 = o4 as MutableState<*>
                val composer = o as Composer
                val intValue = (o1 as Int)
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Keyed only on the model instance, like cases 10 and 11.
                    val changedInstance6 = composer1.changedInstance(model4)
                    var rememberedValue8 = composer1.rememberedValue()
                    if (changedInstance6 || rememberedValue8 === empty) {
                        rememberedValue8 =
                            `CreateFlightWatchDialogKt$$ExternalSyntheticLambda5`(model4, state6, state7, 3)
                        composer1.updateRememberedValue(rememberedValue8)
                    }
                    TextButton(
                        rememberedValue8 as Function0<Unit>,
                        null,
                        z,
                        null,
                        null,
                        null,
                        `lambda$1153674761`,
                        composer1,
                        805306368,
                        506
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Reached for classId 14 and for any value outside 0 to 13. It forwards z and the
                // three actions to MoreMenu with a fixed flag value.
                MoreMenu(
                    this.arg2,
                    o4 as Function0<Unit>,
                    o3 as Function0<Unit>,
                    o2 as Function0<Unit>,
                    o as Composer,
                    updateChangedFlags(49)
                )
                return unit
            }
        }
    }
}
